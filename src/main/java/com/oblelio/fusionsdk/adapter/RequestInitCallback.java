/*
 * Forwards a request result to the adapter's afterExtendSDK as 0 on success or -1 on failure, with
 * the response unchanged, and returns the success flag.
 */
package com.oblelio.fusionsdk.adapter;

import com.oblelio.fusionsdk.inf.JyRequestCallback;

/**
 * 额外信息请求回调，结果交给适配器的afterExtendSDK
 */
final class RequestInitCallback implements JyRequestCallback {
	final BaseAdapter adapter;

	RequestInitCallback(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onRequestCallback(int requestType, boolean success, String response) {
		adapter.afterExtendSDK(success ? 0 : -1, response);
		return success;
	}
}
