package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the yijie channel SDK (com.snowfish.cn.ganga.helper.SFOnlineHelper, not served):
 * only the members the yijie adapter calls. Like the real SDK it reads its ids from the
 * com.snowfish.* meta-data. It logs in one user it makes (a new token per login), answers pay
 * unpaid unless a test sets {@link #paid}, has no exit UI unless a test sets {@link #hasExiter},
 * and records what it is handed.
 */
public class SFOnlineHelper {

	/** Set by a test: true makes pay answer onSuccess; otherwise onFailed (unpaid). */
	public static boolean paid = false;
	/** Set by a test: true means the channel shows its own exit UI and the player exits. */
	public static boolean hasExiter = false;

	/** Names of the calls received (lifecycle, login, logout, exit), in order. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** setRoleData: {roleId, roleName, roleLevel, zoneId, zoneName}. */
	public static final List<String[]> roleData = Collections.synchronizedList(new ArrayList<String[]>());
	/** setData: {key, value}. */
	public static final List<String[]> data = Collections.synchronizedList(new ArrayList<String[]>());
	/** pay: {unitPrice (fen), itemName, count, callBackInfo, callBackUrl}. */
	public static final List<String[]> pays = Collections.synchronizedList(new ArrayList<String[]>());

	private static final SecureRandom random = new SecureRandom();
	private static final String userId = "sf" + (100000 + random.nextInt(900000));
	private static SFOnlineLoginListener loginListener;

	private static String meta(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		calls.add("onCreate");
		if (meta(activity, "com.snowfish.channelid") == null) {
			listener.onResponse("fail", "meta-data com.snowfish.channelid missing");
		} else {
			listener.onResponse("success", "");
		}
	}

	public static void onStop(Activity activity) {
		calls.add("onStop");
	}

	public static void onResume(Activity activity) {
		calls.add("onResume");
	}

	public static void onRestart(Activity activity) {
		calls.add("onRestart");
	}

	public static void onPause(Activity activity) {
		calls.add("onPause");
	}

	public static void onDestroy(Activity activity) {
		calls.add("onDestroy");
	}

	public static void setLoginListener(Context context, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Context context, Object customParams) {
		calls.add("login");
		if (loginListener != null) {
			String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			SFOnlineUser user = new SFOnlineUser(meta(context, "com.snowfish.channelid"), userId,
					meta(context, "com.snowfish.appid"), token);
			loginListener.onLoginSuccess(user, customParams);
		}
	}

	public static void logout(Context context, Object customParams) {
		calls.add("logout");
		if (loginListener != null) {
			loginListener.onLogout(customParams);
		}
	}

	public static void pay(Context context, int unitPrice, String itemName, int count, String callBackInfo,
						   String callBackUrl, SFOnlinePayResultListener listener) {
		pays.add(new String[] { String.valueOf(unitPrice), itemName, String.valueOf(count), callBackInfo, callBackUrl });
		if (paid) {
			listener.onSuccess("success");
		} else {
			listener.onFailed("unpaid");
		}
	}

	public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
		roleData.add(new String[] { roleId, roleName, roleLevel, zoneId, zoneName });
	}

	public static void setData(Context context, String key, String value) {
		data.add(new String[] { key, value });
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		calls.add("exit");
		if (hasExiter) {
			listener.onSDKExit(true);
		} else {
			listener.onNoExiterProvide();
		}
	}
}
