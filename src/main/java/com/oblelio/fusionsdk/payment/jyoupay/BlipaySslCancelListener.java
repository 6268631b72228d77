/*
 * Handles the negative button of the Blipay certificate-error prompt. A click cancels the pending
 * load through the handler that the prompt was raised with.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class BlipaySslCancelListener implements DialogInterface.OnClickListener {

	final BlipayWapClient owner;
	final SslErrorHandler handler;

	BlipaySslCancelListener(
			BlipayWapClient owner, 
			SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.handler.cancel();
	}
}
