package com.oblelio.fsthirdcomponents;

import android.app.Activity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the third components plug-in (com.oblelio.fsthirdcomponents.FsThirdUtils, loaded by
 * name, not served): the methods ThirdComponentsUtil looks up. Each call is recorded as
 * {method, argument} (JSON text, or the notification fields joined by '|'; "" for lifecycle).
 */
public class FsThirdUtils {

	public static final List<String[]> calls = Collections.synchronizedList(new ArrayList<String[]>());

	public void init(Activity activity, JSONObject initInfo) {
		calls.add(new String[] { "init", initInfo.toString() });
	}

	public void onResume(Activity activity) {
		calls.add(new String[] { "onResume", "" });
	}

	public void onPause(Activity activity) {
		calls.add(new String[] { "onPause", "" });
	}

	public void onStart(Activity activity) {
		calls.add(new String[] { "onStart", "" });
	}

	public void onStop(Activity activity) {
		calls.add(new String[] { "onStop", "" });
	}

	public void onDestroy(Activity activity) {
		calls.add(new String[] { "onDestroy", "" });
	}

	public void submitData(Activity activity, JSONObject roleInfo) {
		calls.add(new String[] { "submitData", roleInfo.toString() });
	}

	public void onPaySuccess(Activity activity, JSONObject payParams) {
		calls.add(new String[] { "onPaySuccess", payParams.toString() });
	}

	public void addLocalNotification(Activity activity, String msg, String data, String notifyID) {
		calls.add(new String[] { "addLocalNotification", msg + "|" + data + "|" + notifyID });
	}
}
