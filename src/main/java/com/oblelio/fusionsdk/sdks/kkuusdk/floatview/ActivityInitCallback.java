/*
 * Turns an init-finished notification into opening the SDK activity, holding on to the activity to
 * open until then.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.floatview;

import android.app.Activity;

import com.oblelio.fusionsdk.sdks.kkuusdk.callback.InitCallback;

/**
 * 初始化完成后打开SDK界面
 */
final class ActivityInitCallback implements InitCallback
{
	final Activity activity;

	ActivityInitCallback(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onInitFinished()
	{
		KkuuSdkLauncher.openSdkActivity(activity);
	}
}
