package com.oblelio.fusionsdk.inf;

/**
 * API请求网络错误处理接口
 */
public interface ApiNetworkErrCallback {

	/**
	 * 网络错误对话框点击确定，重新请求
	 */
	void autoRequestResumeNetworkError();

	/**
	 * 重新发送请求
	 */
	void onNetworkErrOkCallback();

	/**
	 * 网络错误对话框点击取消
	 */
	void onNetworkErrCancelCallback();
}
