/*
 * Runnable that FusionSDK.logout posts to the UI thread to run the adapter's logout for the
 * captured activity.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

final class LogoutTask implements Runnable {
	final FusionSDK sdk;
	final Activity activity;

	LogoutTask(FusionSDK sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run() {
		sdk.adapter.logout(activity);
	}
}
