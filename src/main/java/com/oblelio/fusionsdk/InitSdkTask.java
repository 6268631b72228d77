/*
 * Runnable that FusionSDK.init posts to the UI thread so that the adapter's initSDK runs there
 * with the given activity.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

final class InitSdkTask implements Runnable {
	final FusionSDK sdk;
	final Activity activity;

	InitSdkTask(FusionSDK sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run() {
		sdk.adapter.initSDK(activity);
	}
}
