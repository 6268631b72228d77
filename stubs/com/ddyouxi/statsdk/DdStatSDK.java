package com.ddyouxi.statsdk;

import android.app.Activity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ddyouxi stats plug-in (com.ddyouxi.statsdk.DdStatSDK, loaded by name, not
 * served): the methods DdyouxiSdk looks up. Each call is recorded as {method, parameters JSON};
 * the list is static because every call runs on a new instance.
 */
public class DdStatSDK {

	public static final List<String[]> calls = Collections.synchronizedList(new ArrayList<String[]>());

	public void initStat(Activity activity, JSONObject params) {
		calls.add(new String[] { "initStat", params.toString() });
	}

	public void statLoginAccount(Activity activity, JSONObject params) {
		calls.add(new String[] { "statLoginAccount", params.toString() });
	}

	public void statCreateRole(Activity activity, JSONObject params) {
		calls.add(new String[] { "statCreateRole", params.toString() });
	}

	public void statLoginRole(Activity activity, JSONObject params) {
		calls.add(new String[] { "statLoginRole", params.toString() });
	}

	public void pay(Activity activity, JSONObject params) {
		calls.add(new String[] { "pay", params.toString() });
	}
}
