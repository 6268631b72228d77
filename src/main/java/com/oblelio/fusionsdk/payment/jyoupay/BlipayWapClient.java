/*
 * Drives the Blipay wap payment page in the host activity's WebView. Each page start shows the
 * loading layout, and each page finish switches back to the content layout. When a finished URL
 * extends the activity's success URL, the listener and PaySuccessHelper are told of success.
 * Reaching exactly the success URL closes the activity instead.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BlipayWapClient extends WebViewClient {
	
	final BlipayWapActivity activity;

	
	BlipayWapClient(BlipayWapActivity activity) {
		super();
		this.activity = activity;
	}
	
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (view.getSettings().getLoadsImagesAutomatically() == false) {
			view.getSettings().setLoadsImagesAutomatically(true);
		}
		activity.loadingLayout.setVisibility(android.view.View.GONE);
		activity.contentLayout.setVisibility(android.view.View.VISIBLE);
		// The prefix match needs a strictly longer URL. With a 10-character success URL, a
		// 15-character URL that starts with it reports success, while the success URL itself does
		// not because the lengths are equal.
		if ((url.length() > activity.successUrl.length())
				&& (activity.successUrl.equals(url.substring(0, activity.successUrl.length())))) {
			if (activity.listener != null){
				activity.listener.onPaySuccess();
			}
			PaySuccessHelper.onSuccess();
		}
		// An exact match closes the activity without reporting success, so this check and the one
		// above never both fire for the same URL.
		if (url.equals(activity.successUrl)) {
			activity.finish();
		}
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	    super.onPageStarted(view, url, favicon);
	    activity.loadingLayout.setVisibility(android.view.View.VISIBLE);
	    activity.contentLayout.setVisibility(android.view.View.GONE);
	}
	
	/**
	 * Both buttons cancel the handler, so the page is not loaded whichever the user picks.
	 */
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("warning, the web SSL is invalid");
		builder.setPositiveButton("ok", new BlipaySslProceedListener(this, handler));
		builder.setNegativeButton("cancel", new BlipaySslCancelListener(this, handler));
		builder.create().show();
	}

	/**
	 * Every link is loaded again in the activity's WebView, and returning true keeps the default
	 * handling from loading it a second time.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.webView.loadUrl(url);
		return true;
	}
}
