/*
 * Creates an EntranceSDK, registers it with SDKInterface, then inits it; each later lifecycle,
 * intent, saved-state and result callback is forwarded to it after the superclass call.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.oblelio.sdk.EntranceSDK;
import com.sdk.luaadapter.SDKInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Stand-in for the game's activity (org.cocos2dx.lua.AppActivity, not rebuilt here): only the
 * host's part of the SDK - create EntranceSDK, hand it to SDKInterface, init, forward lifecycle.
 */
public class AppActivity extends Cocos2dxActivity {

	private EntranceSDK sdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk = new EntranceSDK();
		SDKInterface.setEntrance(sdk);
		sdk.init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdk.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdk.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdk.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdk.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		sdk.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(requestCode, resultCode, data);
	}
}
