/*
 * Click handler that sets login state 10003 (the state the host activity sets when back cancels
 * login), cancels HttpClient requests, then dismisses the owning ServiceFragment's wait dialog.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.view.View;

import com.oblelio.fusionsdk.request.HttpClient;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;

final class DismissClickListener implements View.OnClickListener {
	final ServiceFragment owner;

	DismissClickListener(ServiceFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		SdkGlobals.getInstance().setLoginState(10003);
		HttpClient.cancel();
		owner.waitDialog.dismiss();
	}
}
