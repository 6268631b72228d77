/*
 * Declares what a game can call on the SDK: init with an FsListener, then login, logout, pay, role
 * reporting and exit, each given an Activity. Boolean queries cover the exit dialog, the user
 * center, the login view and support for a named method, while callFunction and getExtrasConfig
 * pass free-form strings and queryUserInfo returns an SDKUserInfo.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.listener.FsListener;

/**
 * Fusion SDK对游戏提供的接口
 */
public interface IFusionSDK {

	void init(Activity activity, FsInitParams params, FsListener listener);

	void login(Activity activity, String channelTag);

	void logout(Activity activity);

	void pay(Activity activity, FsPayParams params, GameRoleInfo roleInfo);

	void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo);

	void exit(Activity activity);

	boolean isShowExitDialog();

	boolean isShowUserCenter();

	void showUserCenter(Activity activity, boolean isShow);

	void showFloatView(Activity activity, boolean isShow);

	boolean checkNeedLoginView();

	boolean isSupportMethod(String method);

	String callFunction(Activity activity, int flag, String params);

	String getExtrasConfig(String key);

	String getSdkName();

	void setIsLandScape(boolean isLandScape);

	SDKUserInfo queryUserInfo();
}
