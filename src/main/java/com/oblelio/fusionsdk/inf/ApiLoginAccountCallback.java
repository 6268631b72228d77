/*
 * Receives the login check result as a single LoginUserInfo object.
 */
package com.oblelio.fusionsdk.inf;

import com.oblelio.fusionsdk.entity.LoginUserInfo;

/**
 * 登录校验请求回调接口
 */
public interface ApiLoginAccountCallback {

	void onLoginAccountCallback(LoginUserInfo loginResInfo);
}
