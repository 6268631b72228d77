/*
 * Channel adapter whose initSDK gathers its start-up inputs (game id from channel params, an IP
 * address, the device's ANDROID_ID and a build description) into KkuuInitParams, stores them with
 * the adapter and application context in SdkGlobals, then finishes through
 * KkuuSdkLauncher.completeInit. The kkuuInitialized flag gates login, logout, showFloatView and
 * exit, so each does nothing before init has reached the flag. Logout is settled locally from the
 * login state in SdkGlobals rather than through afterLogoutSDK, and pay always reports failure
 * through afterPaySDKFailed.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.KkuuInitParams;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.FloatView;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.KkuuNetUtils;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.KkuuSdkLauncher;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;
import com.oblelio.fusionsdk.util.JyLog;

import org.json.JSONObject;

public class SDKkkuuAdapter extends BaseAdapter{
	/**
	 * Set only near the end of initKKUUSDK and never cleared, so exit does not reset it.
	 */
	private boolean kkuuInitialized;
	@Override
	public boolean isShowExitDialog() {
		return false;
	}
	/**
	 * 释放resource
	 */
	public void exit(Activity activity) {
		// Only after init does exit clear SdkGlobals and release the float view.
		if(kkuuInitialized){
			SdkGlobals.getInstance();
			SdkGlobals.clearInstance();
			FloatView.getInstance().release();
		}
	}
	/**
	 * 在initSDK中执行
	 */
	public void initKKUUSDK(Activity activity,BaseAdapter adapter){
		SdkGlobals.getInstance().setAdapter(adapter);
		SdkGlobals.getInstance().setContext(activity.getApplicationContext());
		// Config gameinfo
		String gameId = getSdkParam("kkuu_game_id");
		KkuuInitParams settings = new KkuuInitParams();
		// kkuu_game_id must be a decimal integer string; otherwise parseInt throws and init stops
		// before kkuuInitialized is set, leaving the other methods gated off.
		settings.setGameId(Integer.parseInt(gameId));
		// Get the Ip address

		WifiManager wifiManager = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		String str_ip_address = "";
		if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getIpAddress() != 0) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ip_address = wifiInfo.getIpAddress();
			str_ip_address = (ip_address & 0xFF) + "."
					+ ((ip_address >> 8) & 0xFF) + "."
					+ ((ip_address >> 16) & 0xFF) + "."
					+ (ip_address >> 24 & 0xFF);
		} else {
			// When Wi-Fi is off or has no address, the address comes from KkuuNetUtils instead.
			str_ip_address = KkuuNetUtils.getIpAddress();
		}
		settings.setIpAddress(str_ip_address);

		String androidId = Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		settings.setHardwareId(androidId);

		// Builds MANUFACTURER/MODEL/HARDWARE/HOST/ID/RELEASE, joined by slashes with no trailing
		// slash.
		StringBuilder deviceInfo = new StringBuilder();
		deviceInfo.append(Build.MANUFACTURER);
		deviceInfo.append("/");
		deviceInfo.append(Build.MODEL);
		deviceInfo.append("/");
		deviceInfo.append(Build.HARDWARE);
		deviceInfo.append("/");
		deviceInfo.append(Build.HOST);
		deviceInfo.append("/");
		deviceInfo.append(Build.ID);
		deviceInfo.append("/");
		deviceInfo.append(Build.VERSION.RELEASE);
		settings.setDeviceInfo(deviceInfo.toString());

		settings.setMode("0");
		SdkGlobals.getInstance().setSettings(settings);

		// The flag is set before completeInit so that calls made from KkuuInitCallback already
		// pass the gates.
		kkuuInitialized = true;
		
		KkuuSdkLauncher.completeInit(new KkuuInitCallback(this,activity));
	}
	public void initSDK(Activity activity) {
		initKKUUSDK(activity,this);
	}
	public  void login(Activity activity, String extension) {
		// Before init, login does nothing and sends no callback.
		if (kkuuInitialized)
			KkuuSdkLauncher.launch(activity);
	}
	public void logout(Activity activity) {
		if (kkuuInitialized) {
			FsListener logoutListener = FsLocalSaveHelper.getInstance().getFsListener();
			// markStopped runs whether or not a listener is set or the user is logged in.
			SdkGlobals.getInstance().markStopped();
			if (logoutListener != null){
				 // Logout success is sent only when the login state is 10001, and the state is
				 // then set to 1004. A repeat call only logs an error, so onLogoutSuccess fires at
				 // most once per such state.
				 if(SdkGlobals.getInstance().getLoginState()==10001){
					SdkGlobals.getInstance().setLoginState(1004); 
					logoutListener.onLogoutSuccess();
					}
				 else{
					JyLog.e("logout 暂未登录不可使用退出账号");
				 }
			}
			else JyLog.e("logoutJyCallbackListener not set");
		}
	}
	public void showFloatView(Activity activity,boolean isShow) {
		if (kkuuInitialized) {
			JyLog.i("createFloatView");
			// The float view is attached to the given activity on every call before its visibility
			// is set.
			FloatView.getInstance().attach(activity);
			FloatView.getInstance().setFloatViewVisible(isShow);
		}
		
	}
	@Override
	public void pay(Activity activity,FsOrderInfo orderInfo, GameRoleInfo roleInfo, JSONObject extJsonObject) {
		JyLog.e("程序错误，请联系GM，KKUU平台没有自己独立SDK支付系统");
		// The failure code is -1, with the same text as the error log.
		afterPaySDKFailed(-1, "程序错误，请联系GM，KKUU平台没有自己独立SDK支付系统");
	}
}
