/*
 * Supplies the shared behaviour for channel adapters: it keeps the current activity and two
 * display flags, reads channel parameters and ids from FusionConfigHelper, and reports results to
 * the game through the FsListener held by FsLocalSaveHelper. A channel adapter calls the after*
 * methods when its own SDK finishes init, login, logout, pay or exit; a login success first goes
 * to RequestManager for a server check, while the other results go to the listener. Five lifecycle
 * hooks forward to ThirdComponentsUtil and the rest do nothing. setAppActivity should run before
 * any method that relies on the stored activity.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.oblelio.fusionsdk.define.FusionExtendListenerType;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiCheckSdkCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.request.RequestManager;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.ThirdComponentsUtil;

import java.util.Map;

/**
 * IAdapter的默认实现，各渠道适配器继承此类并实现initSDK、login、logout、pay、exit、isShowExitDialog等方法
 */
public abstract class BaseAdapter implements IAdapter {
	/**
	 * Package-private and null until setAppActivity is called; getExtrasConfig, the one-argument
	 * afterLoginSDK and afterPaySDK read it instead of taking an activity parameter.
	 */
	Activity activity = null;

	/**
	 * Landscape is assumed until setIsLandScape changes it.
	 */
	private boolean landScape = true;

	// 是否使用渠道SDK登录框
	private boolean adapterLoginDialog = false;

	public Activity getAppActivity() {
		return activity;
	}

	public void setAppActivity(Activity appActivity) {
		activity = appActivity;
	}

	/**
	 * onStop, onDestroy, onPause, onResume and onStart forward to ThirdComponentsUtil; an override
	 * that does not call super stops that forwarding.
	 */
	public void onStop(Activity activity) {
		ThirdComponentsUtil.getInstance().onStop(activity);
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onCreate(Activity activity) {
	}

	public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
	}

	public void onDestroy(Activity activity) {
		ThirdComponentsUtil.getInstance().onDestroy(activity);
	}

	public void onBackPressed() {
	}

	public void onPause(Activity activity) {
		ThirdComponentsUtil.getInstance().onPause(activity);
	}

	public void onResume(Activity activity) {
		ThirdComponentsUtil.getInstance().onResume(activity);
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onStart(Activity activity) {
		ThirdComponentsUtil.getInstance().onStart(activity);
	}

	public void onRestart(Activity activity) {
	}

	public boolean isDebugMode() {
		// Only the channel parameter is_debug, lowercased and compared with "true", turns debug
		// mode on; a missing value gives false, so "TRUE" counts but "1" does not.
		String debugMode = getSdkParam("is_debug");
		return debugMode != null && debugMode.toLowerCase().equals("true");
	}
	public boolean isShowUserCenter(){
		return false;
	}

	//-------------------框架调用-------------------------//
	public String getSdkName() {
		return FusionConfigHelper.getInstance().getSdkName();
	}

	public void switchLogin(Activity appActivity, String extension) {
		// Switching account reuses the subclass's login, so the extension string is passed through
		// unchanged.
		login(appActivity, extension);
	}

	public void showFloatView(Activity activity, boolean show) {
	}
	public void showUserCenter(Activity activity, boolean show) {
	}

	/**
	 * Only the key equal to FusionExtendListenerType.getDesc(FS_EXT_INFO) starts the init request, and it
	 * uses the stored activity. The result is always null, and key must not be null.
	 */
	public String getExtrasConfig(String key) {
		if (key.equals(FusionExtendListenerType.getDesc(FusionExtendListenerType.FS_EXT_INFO))) {
			RequestManager.getInstance().requestInit(activity, new RequestInitCallback(this));
		}
		return null;
	}

	public boolean isLandScape() {
		return landScape;
	}

	public void setIsLandScape(boolean isLandScape) {
		landScape = isLandScape;
	}

	public int getFsAppID() {
		return FusionConfigHelper.getInstance().getFsAppID();
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}

	public String callFunction(Activity activity, int flag, String args) {
		return null;
	}

	public String getLoginAccount() {
		return FsLocalSaveHelper.getInstance().getLoginAccount();
	}

	/**
	 * 用于提供给各个adapter获取当前fusion中的渠道参数
	 */
	public String getSdkParam(String key) {
		return FusionConfigHelper.getInstance().getSdkParam(key);
	}

	//--------------------鉴权-----------------------
	public void callCheckSdk(Activity activity, Map params, ApiCheckSdkCallback callback) {
		// The params map and callback go to RequestManager unchanged; the check result arrives
		// through the callback, not through a return value.
		RequestManager.getInstance().checkSdk(activity, params, callback);
	}

	public void afterExtendSDK(int resultCode, String data) {
		JyLog.i("afterExtendSDK");
		// With no listener stored, the extend result is dropped without any log line.
		FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
		if (listener != null) {
			listener.onExtendResult(resultCode, data);
		}
	}

	public boolean isAdapterLoginDialog() {
		return adapterLoginDialog;
	}

	public void setIsAdapterLoginDialog(boolean isAdapterLoginDialog) {
		adapterLoginDialog = isAdapterLoginDialog;
	}

	/**
	 * 渠道SDK登录成功后，向Fusion服务器请求登录校验
	 */
	public void afterLoginSDK(final Activity activity,
							  final ApiLoginAccount loginAccount,
							  final String checkName,
							  final IAdapterCallback checkCallback) {
		JyLog.i("afterLoginSDK");
		// The account is stored and the logout state cleared before the server request, so both
		// are already set when the check starts and are not rolled back here if it fails.
		FsLocalSaveHelper.getInstance().setSdkUserLoginRet(loginAccount);
		FsLocalSaveHelper.getInstance().setLogoutState(false);
		String sdkName=getSdkName();
		// The server check result goes to AdapterLoginCallback, which is given this adapter,
		// checkName, checkCallback, the activity and the account.
		RequestManager.getInstance().login(activity, sdkName, checkName, loginAccount,
				new AdapterLoginCallback(this,checkName,checkCallback,activity,loginAccount));
	}

	public void afterLoginSDK(ApiLoginAccount loginAccount) {
		JyLog.i("afterLoginSDK");
		String sdkName=FusionConfigHelper.getInstance().getSdkName();
		// Uses the stored activity, the configured SDK name as checkName and no callback; the
		// activity is null if setAppActivity was never called.
		afterLoginSDK(this.activity, loginAccount, sdkName, null);
	}

	public void afterLoginSDKFailed(int code, String msg) {
		JyLog.i("afterLoginSDKFailed");
		FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
		String loginPlatform = FsLocalSaveHelper.getInstance().getLoginPlatform();
		if (listener != null) {
			// The login platform read from FsLocalSaveHelper goes first, and 2 is the fixed
			// leading code, as in every listener failure call in this class.
			listener.onLoginFailed(loginPlatform, 2, code, msg);
		}
	}

	public void afterLogoutSDK() {
		// Success is reported with code 0 and an empty message.
		notifyLogoutResult(true, 0, "");
	}

	public void afterLogoutSDKFailed(int code, String msg) {
		notifyLogoutResult(false, code, msg);
	}

	public void afterPayNotify(Activity activity, FsOrderInfo orderInfo, String payResult) {
		JyLog.i("afterPayNotify");
		String sdkName=FusionConfigHelper.getInstance().getSdkName();
		// payResult is sent to the server together with the order through createPayOrder; no
		// listener callback is made here.
		RequestManager.getInstance().createPayOrder(activity, sdkName, orderInfo, payResult);
	}

	public void afterPaySDK() {
		// The listener hears of success first; then the pay params kept by FsLocalSaveHelper are
		// reported through ThirdComponentsUtil with the stored activity. A failed pay skips that
		// report.
		notifyPayResult(true, 0, "");
		ThirdComponentsUtil.getInstance().reportPayParams(activity, FsLocalSaveHelper.getInstance().getFsPayParams());

	}

	public void afterPaySDKFailed(int code, String msg) {
		notifyPayResult(false, code, msg);
	}

	// 初始化
	private static void notifyInitResult(boolean isSuccess, int code, String msg) {
		JyLog.i("afterInitSDK,isInitSuccess=" + isSuccess);
		FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
		if (listener != null) {
			if (isSuccess) {
				listener.onInitSuccess();
			} else {
				listener.onInitFailed(2, code, msg);
			}
		}
	}

	private void notifyLogoutResult(final boolean isLogoutSuccess, final int code, final String msg) {
		JyLog.i("afterLogoutSDK,isSuccess=" + isLogoutSuccess);
		final FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
		if (listener != null) {
			// 在新线程中回调注销结果
			new Thread(new Runnable() {

				public void run() {
					if (isLogoutSuccess) {
						listener.onLogoutSuccess();
					} else {
						listener.onLogoutFailed(2, code, msg);
					}
				}

			}).start();
		}
	}

	private static void notifyPayResult(boolean isSuccess, int code, String msg) {
		JyLog.i("afterPaySDK,isPaySuccess=" + isSuccess);
		FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
		if (listener != null) {
			if (isSuccess) {
				listener.onPaySuccess();
			} else {
				listener.onPayFailed(2, code, msg);
			}

		} else {
			// Pay is the only result whose missing listener is logged as an error.
			JyLog.e("afterPaySDK，未设置SDK支付监听器,无法回调支付结果");
		}
	}

	public void afterExitSDK() {
		JyLog.i("afterExitSDK");
		FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
		if (listener != null) {
			listener.onExitSuccess();
		}
	}

	public void afterInitSDK() {
		notifyInitResult(true, 0, "");
	}

	public void afterInitSDKFailed(int code, String msg) {
		notifyInitResult(false, code, msg);
	}

	public Map getFsLoginExts() {
		return FsLocalSaveHelper.getInstance().getFsLoginExts();
	}

	public void setFsPayExts(Map params) {
		FsLocalSaveHelper.getInstance().setFsPayExts(params);
	}

	public String getAppName(Activity appActivity) {
		// appActivity must not be null; the app name is looked up for its own package.
		return JyUtil.getAppName(appActivity, appActivity.getPackageName());
	}

	public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
	}

	/**
	 * Defaults: no pay tokens (empty string) and no user info (null) unless a subclass overrides
	 * them.
	 */
	public String getPayTokens(){
		return "";
	}

	public SDKUserInfo queryUserInfo(){
		return null;
	}
}
