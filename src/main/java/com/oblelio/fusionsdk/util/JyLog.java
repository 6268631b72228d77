/*
 * Forwards messages to android.util.Log under one fixed tag; String.valueOf turns a null message
 * into "null", so Log never receives null.
 */
package com.oblelio.fusionsdk.util;

import android.util.Log;

/**
 * SDK日志工具类
 */
public final class JyLog {

	/**
	 * Every level shares this tag, so a single logcat filter shows all SDK output.
	 */
	private static final String TAG = "FusionSDK";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void w(String msg, Throwable tr) {
		Log.w(TAG, String.valueOf(msg), tr);
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}
}
