/*
 * Wraps ReYunTrack so every tracking call is a no-op unless init has switched tracking on. init
 * reads the channel id from the app's manifest metadata and turns tracking on only when a
 * non-empty key is given and that id matches the single channel-id constant; after that, the on*
 * methods forward exit, login, register and payment events. The on flag is static and is never
 * turned off again.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.reyun.sdk.ReYunTrack;

public class ReyunUtils {
	
	private static String YIJIE_SDK_ID_7566WAN="{44812DC5-583A86FC}";
	private static boolean _isUseReyun = false;
	
	/**
	 * Returns "" when the package lookup fails or the manifest names no channel id, which keeps
	 * tracking off.
	 */
	public static String getYijieChannelId(Activity activity){
		
		String channelId = "";
        try {
            PackageManager manager = activity.getPackageManager();
            ApplicationInfo appInfo = manager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            
            if (appInfo.metaData != null) {
                // The id is uppercased and stripped of spaces before the exact match in init, so
                // case and spacing in the manifest value do not matter.
                channelId = appInfo.metaData.getString("com.snowfish.channelid", "").toUpperCase().replace(" ", "");
            }
            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return channelId;
	}
	
	public static void init(Activity activity, String key) {
		String yijieChannelId = getYijieChannelId(activity);
		
		if(key != null && !"".equals(key) && yijieChannelId.equals(YIJIE_SDK_ID_7566WAN)){
			ReYunTrack.initWithKeyAndChannelId(activity, key, yijieChannelId);
			_isUseReyun = true;
		}
	}

	public static void onExit() {
		if(_isUseReyun){
			ReYunTrack.exitSdk();
		}
	}

	public static void onLogin(String uid) {
		if(_isUseReyun){
			ReYunTrack.setLoginSuccessBusiness(uid);
		}
	}

	public static void onRegister(String uid) {
		if(_isUseReyun){
			ReYunTrack.setRegisterWithAccountID(uid);
		}
	}
	
	/**
	 * @param transactionId 交易/订单ID
	 * @param money         交易/订单的金额
	 */
	public static void onPay(String transactionId, float money) {
		if(_isUseReyun){
			// Currency is fixed to CNY and the second argument is the fixed text NotStatistics;
			// onPaySucc sends the same values to setPayment.
			ReYunTrack.setPaymentStart(transactionId, "NotStatistics", "CNY", money);
		}
	}
	
	/**
	 * @param transactionId 支付请求ID(订单ID)
	 * @param money         支付金额
	 */
	public static void onPaySucc(String transactionId, float money) {
		if(_isUseReyun){
			ReYunTrack.setPayment(transactionId, "NotStatistics", "CNY", money);
		}
	}

}
