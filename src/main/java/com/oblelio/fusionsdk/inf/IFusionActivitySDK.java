/*
 * Mirrors the Activity lifecycle and result callbacks for the SDK. Most methods receive the
 * Activity, but onBackPressed, onConfigurationChanged, onNewIntent and onSaveInstanceState do not,
 * so an implementation that needs it there must keep its own reference.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 游戏Activity生命周期接口
 */
public interface IFusionActivitySDK {

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onConfigurationChanged(Configuration configuration);

	void onCreate(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onPause(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onSaveInstanceState(Bundle savedInstanceState);

	void onStart(Activity activity);

	void onStop(Activity activity);
}
