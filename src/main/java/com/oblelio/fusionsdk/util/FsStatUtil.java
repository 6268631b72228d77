/*
 * Reads device and package details for statistics, turning nulls and caught exceptions into empty
 * strings wherever it checks for them.
 */
package com.oblelio.fusionsdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.KkuuNetUtils;

/**
 * 统计用的设备和包信息，取不到时为空串
 */
public final class FsStatUtil {

	@SuppressWarnings("deprecation")
	public static String getPhoneIMEI(Context context) {
		try {
			// getDeviceId can throw SecurityException when the phone-state permission is missing;
			// the catch then yields "".
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			JyLog.w("getPhoneIMEI," + e.getMessage());
		}
		return "";
	}

	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}

	/**
	 * 设备网卡地址
	 */
	@SuppressWarnings("deprecation")
	public static String getFacNo(Context context) {
		try {
			// The Wi-Fi service is looked up through the application context rather than the
			// context passed in.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			JyLog.w("getFacNo," + e.getMessage());
		}
		return "";
	}

	public static String getDeviceInfo() {
		// Joins maker, model and release with spaces; for example, maker M, model X and release 10
		// give "M X Android 10".
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	/**
	 * 本机IPv4地址（非回环）
	 */
	public static String getIpAddress(Context context) {
		// The context is ignored; KkuuNetUtils also returns "" when it finds no address.
		return KkuuNetUtils.getIpAddress();
	}

	public static String getAppName(Context context) {
		return JyUtil.getAppName(context, context.getPackageName());
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getPackageVersion(Context context) {
		try {
			// Any lookup failure, such as a missing package, is logged and "" is returned.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			JyLog.w("getPackageVersion," + e.getMessage());
		}
		return "";
	}
}
