/*
 * Keeps one lazily created instance that holds at most one non-cancelable loading dialog; showing
 * a new dialog first dismisses the old one.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 全局共用的加载对话框
 */
public final class LoadingProgressDialog {

	private static LoadingProgressDialog instance;

	private ProgressDialog progressDialog;

	public static LoadingProgressDialog getInstance() {
		if (instance == null)
			instance = new LoadingProgressDialog();
		return instance;
	}

	public void showProgressDialog(Activity activity) {
		disProgressDialog();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("加载中...");
		// The dialog cannot be cancelled with the back key, so callers must remove it with
		// disProgressDialog.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void disProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			JyLog.e("disProgressDialog" + e.getMessage(), e);
		}
		// The reference is cleared even when dismiss throws, so the next show starts from scratch.
		progressDialog = null;
	}
}
