/*
 * Static list of open payment activities to close together; finishAll walks a copy so changes
 * during finish() cannot break the loop, skips ones already finishing, then empties the list.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付页面管理：记录打开的支付页面，支付完成或返回时一起关闭
 */
public final class ActivityTracker {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void register(Activity activity) {
		activities.add(activity);
	}

	public static void unregister(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
