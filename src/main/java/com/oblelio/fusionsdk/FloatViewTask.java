/*
 * Runnable posted by FusionSDK.showFloatView that shows or hides the adapter's float view on the
 * UI thread, using the captured flag.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

final class FloatViewTask implements Runnable {
	final FusionSDK sdk;
	final Activity activity;
	final boolean show;

	FloatViewTask(FusionSDK sdk, Activity activity, boolean show) {
		this.sdk = sdk;
		this.activity = activity;
		this.show = show;
	}

	@Override
	public final void run() {
		sdk.adapter.showFloatView(activity, show);
	}
}
