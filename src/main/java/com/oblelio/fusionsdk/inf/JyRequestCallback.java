package com.oblelio.fusionsdk.inf;

/**
 * 网络请求结果回调接口
 */
public interface JyRequestCallback {

	/**
	 * @param requestType 请求类型
	 * @param success 请求是否成功
	 * @param response 成功时为服务器返回数据，失败时为错误信息
	 */
	boolean onRequestCallback(int requestType, boolean success, String response);
}
