/*
 * Runnable that FusionSDK.pay posts to the UI thread; it hands the activity, channel name, pay
 * params and role info to PaymentDispatcher rather than to the adapter.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.payment.PaymentDispatcher;

final class PayTask implements Runnable {
	final FusionSDK sdk;
	final Activity activity;
	final String channel;
	final FsPayParams params;
	final GameRoleInfo info;

	PayTask(FusionSDK sdk, Activity activity, String channel, FsPayParams params, GameRoleInfo info) {
		this.sdk = sdk;
		this.activity = activity;
		this.channel = channel;
		this.params = params;
		this.info = info;
	}

	@Override
	public final void run() {
		// The channel here is the SDK name from the config, not the login channel tag.
		PaymentDispatcher.pay(activity, channel, params, info);
	}
}
