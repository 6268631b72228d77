/*
 * Lifecycle relay: each activity callback is forwarded to the adapter when one is set and ignored
 * otherwise. The adapter field starts as null here and is filled by the FusionSDK subclass during
 * init, so callbacks made before a successful init do nothing. onDestroy also closes the shared
 * loading dialog after the adapter's own onDestroy.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.inf.IFusionActivitySDK;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

public class FusionActivitySDK implements IFusionActivitySDK{
	/**
	 * Shared with FusionSDK and the task classes, which read it as sdk.adapter; null means no
	 * adapter has been created yet.
	 */
	protected IAdapter adapter = null;
	
	@Override
	public void onActivityResult(Activity act,int requestCode, int resultCode,Intent data){
		if(adapter != null){
			adapter.onActivityResult(act,requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed() {
		if(adapter != null){
			adapter.onBackPressed();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		if(adapter != null){
			adapter.onConfigurationChanged(configuration);
		}
	}
	
	@Override
	public void onCreate(Activity act) {
		if(adapter != null){
			adapter.onCreate(act);
		}
	}
	
	@Override
	public void onDestroy(Activity act) {
		if(adapter != null){
			adapter.onDestroy(act);
			// Dismissed only when an adapter exists, and only after the adapter has handled its
			// own destroy.
			LoadingProgressDialog.getInstance().disProgressDialog();
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		if(adapter != null){
			adapter.onNewIntent(intent);
		}
	}
	
	@Override
	public void onPause(Activity act) {
		if(adapter != null){
			adapter.onPause(act);
		}
	}
	
	@Override
	public void onRestart(Activity act) {
		if(adapter != null){
			adapter.onRestart(act);
		}
	}
	
	@Override
	public void onResume(Activity act) {
		if(adapter != null){
			adapter.onResume(act);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		if(adapter != null){
			adapter.onSaveInstanceState(savedInstanceState);
		}
	}
	
	@Override
	public void onStart(Activity act) {
		if(adapter != null){
			adapter.onStart(act);
		}
	}
	
	@Override
	public void onStop(Activity act) {
		if(adapter != null){
			adapter.onStop(act);
		}
	}
}
