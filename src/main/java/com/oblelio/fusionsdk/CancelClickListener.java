/*
 * Dialog button handler that just cancels the dialog it was clicked in; FusionSDK.init attaches it
 * to the debug-mode warning.
 */
package com.oblelio.fusionsdk;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final FusionSDK sdk;
	
	CancelClickListener(FusionSDK sdk) {
		this.sdk = sdk;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
