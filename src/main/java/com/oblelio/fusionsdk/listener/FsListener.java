/*
 * Results sent to the game: init, login, logout and pay each have success and failure calls, and
 * exit has only success; failures carry a code, an extended code and a message.
 */
package com.oblelio.fusionsdk.listener;

import com.oblelio.fusionsdk.entity.LoginUserInfo;

/**
 * Fusion SDK结果回调接口，由游戏实现
 */
public interface FsListener {

	void onInitSuccess();

	void onInitFailed(int errCode, int extendErrCode, String msg);

	void onLoginSuccess(String sdkName, LoginUserInfo loginInfo);

	void onLoginFailed(String sdkName, int errCode, int extendErrCode, String msg);

	void onLogoutSuccess();

	void onLogoutFailed(int errCode, int extendErrCode, String msg);

	void onPaySuccess();

	void onPayFailed(int errCode, int extendErrCode, String msg);

	void onExitSuccess();

	void onExtendResult(int callbackFlag, String msg);
}
