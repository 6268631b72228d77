/*
 * Runnable that FusionSDK.login posts to the UI thread. It calls the adapter's switchLogin when
 * the saved state says the user logged out, and plain login otherwise, passing the channel tag on.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;

final class LoginTask implements Runnable {
	final FusionSDK sdk;
	final Activity activity;
	final String platform;

	LoginTask(FusionSDK sdk, Activity activity, String platform) {
		this.sdk = sdk;
		this.activity = activity;
		this.platform = platform;
	}

	@Override
	public final void run() {
		if (FsLocalSaveHelper.getInstance().isLogoutState()) {
			sdk.adapter.switchLogin(activity, platform);
		} else {
			sdk.adapter.login(activity, platform);
		}
	}
}
