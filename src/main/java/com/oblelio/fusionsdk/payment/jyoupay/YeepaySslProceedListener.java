/*
 * Handles the positive button of the Yeepay certificate-error prompt. It keeps the client and the
 * handler passed in by onReceivedSslError, and it cancels that handler when clicked.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class YeepaySslProceedListener implements DialogInterface.OnClickListener {

	final YeepayWebClient owner;
	final SslErrorHandler handler;

	YeepaySslProceedListener(
			YeepayWebClient owner, 
			SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The load never goes on past a certificate error.
		this.handler.cancel();
	}
}
