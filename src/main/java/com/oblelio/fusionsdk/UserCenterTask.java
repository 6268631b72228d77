/*
 * Runnable posted by FusionSDK.showUserCenter that shows or hides the adapter's user center on the
 * UI thread, according to the captured flag.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

final class UserCenterTask implements Runnable {
	final FusionSDK sdk;
	final Activity activity;
	final boolean show;

	UserCenterTask(FusionSDK sdk, Activity activity, boolean show) {
		this.sdk = sdk;
		this.activity = activity;
		this.show = show;
	}

	@Override
	public final void run() {
		sdk.adapter.showUserCenter(activity, show);
	}
}
