package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the yijie channel SDK's pay result listener (not served).
 */
public interface SFOnlinePayResultListener {
	void onSuccess(String remain);

	void onOderNo(String orderNo);

	void onFailed(String remain);
}
