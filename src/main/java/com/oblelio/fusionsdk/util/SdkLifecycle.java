/*
 * Records each SDK activity that is added; on exitAll it finishes those not already finishing and
 * then forgets all of them.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * SDK界面管理，退出时关闭所有打开过的SDK界面
 */
public final class SdkLifecycle {

	private static List<Activity> activityList = new LinkedList<Activity>();

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public static void exitAll() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is cleared after the loop so it is not modified while it is being iterated.
		activityList.clear();
	}
}
