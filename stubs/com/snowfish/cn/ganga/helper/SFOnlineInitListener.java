package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the yijie channel SDK's init listener (not served): status "success" or "fail".
 */
public interface SFOnlineInitListener {
	void onResponse(String status, String errorMsg);
}
