/*
 * Declares the calls the fusion layer makes into a channel adapter, and the after* callbacks
 * through which the adapter reports init, login, logout, pay, exit and extend results back. Of the
 * methods declared here, BaseAdapter leaves only initSDK, isShowExitDialog, login, logout, exit
 * and pay for each channel adapter to supply.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.inf.IFusionActivitySDK;

import org.json.JSONObject;

/**
 * Fusion与具体SDK之间交互接口
 */
public interface IAdapter extends IFusionActivitySDK {

	/**
	 * 设置，重置当前Activity实例
	 */
	void setAppActivity(Activity activity);

	String getSdkParam(String key);

	String getSdkName();

	void initSDK(Activity activity);

	boolean isShowExitDialog();

	boolean isShowUserCenter();
	/**
	 * 显示用户中心
	 */
	void showUserCenter(Activity activity, boolean isShow);


	/**
	 * 显示浮动按钮
	 */
	void showFloatView(Activity activity, boolean isShow);

	/**
	 * BaseAdapter implements this by calling login with the same arguments.
	 */
	void switchLogin(Activity activity, String extension);

	void login(Activity activity, String extension);

	void logout(Activity activity);

	void exit(Activity activity);

	boolean isDebugMode();

	boolean isLandScape();

	void setIsLandScape(boolean isLandScape);

	void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

	int getFsAppID();

	boolean isSupportMethod(String methodName);

	/**
	 * 支付
	 */
	void pay(Activity activity,FsOrderInfo orderInfo, GameRoleInfo roleInfo, JSONObject extJsonObject);

	void afterLoginSDKFailed(int code, String msg);

	/**
	 * In BaseAdapter this forwards the account to a server login check, using the stored activity
	 * and no callback.
	 */
	void afterLoginSDK(ApiLoginAccount loginAccount);

	void afterLogoutSDK();

	void afterLogoutSDKFailed(int code, String msg);

	void afterPaySDK();

	void afterPaySDKFailed(int code, String msg);

	// 其他SDK接口调用
	String callFunction(Activity activity, int flag, String args);

	String getLoginAccount();

	void afterExtendSDK(int resultCode, String data);

	void afterInitSDK();

	void afterInitSDKFailed(int code, String msg);

	void afterExitSDK();

	boolean isAdapterLoginDialog();

	/**
	 * BaseAdapter returns null for any query and starts the init request only for the FS_EXT_INFO
	 * key.
	 */
	String getExtrasConfig(String query);


	String getPayTokens();

	SDKUserInfo queryUserInfo();
}
