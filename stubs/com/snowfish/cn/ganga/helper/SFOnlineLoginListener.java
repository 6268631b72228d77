package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the yijie channel SDK's login listener (not served).
 */
public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object customParams);

	void onLoginFailed(String reason, Object customParams);

	void onLogout(Object customParams);
}
