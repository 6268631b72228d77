/*
 * One argumentless method, so the callback learns only that the event happened.
 */
package com.oblelio.fusionsdk.adapter;

/**
 * 渠道登录校验成功后的回调
 */
public interface IAdapterCallback {

	void onCallback();
}
