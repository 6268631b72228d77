/*
 * Runs the Heepay WeChat payment page. Page start and page finish switch between the activity's
 * loading and content layouts, and each finished URL is searched for the success URL followed by a
 * result flag. Result 1 reports success and result 0 reports failure and closes the activity. The
 * activity's paymentFinished flag, set through markPaymentFinished, keeps either outcome from
 * firing twice. Links with the weixin scheme are handed to another app instead of the WebView.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.oblelio.fusionsdk.define.JySDKStateCode;

final class HeepayWebClient extends WebViewClient {
	
	final HeepayWXActivity activity;

	
	HeepayWebClient(HeepayWXActivity activity) {
		super();
		this.activity = activity;
	}
	
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (view.getSettings().getLoadsImagesAutomatically() == false) {
			view.getSettings().setLoadsImagesAutomatically(true);
		}
		
		this.activity.loadingLayout.setVisibility(android.view.View.GONE);
		this.activity.contentLayout.setVisibility(android.view.View.VISIBLE);
		
		// contains() is used, so the success URL with ?result=1 counts wherever it appears in the
		// loaded URL, not only at its start.
		if (url.contains(this.activity.successUrl + "?result=1")) {
			if(!this.activity.paymentFinished){
				if (this.activity.listener != null){
					this.activity.listener.onPaySuccess();
				}
				// The flag is set before PaySuccessHelper runs, so any later page finish skips
				// both the success callbacks and the failure branch below.
				this.activity.markPaymentFinished();
				PaySuccessHelper.onSuccess();
			}
		}
		
		String tempUrl = this.activity.successUrl + "?result=0";
		// This is skipped once an outcome is marked, so a failure page seen after success is never
		// reported.
		if(url.contains(tempUrl) && (!this.activity.paymentFinished)){
			if (this.activity.listener != null){
				this.activity.listener.onPayFailed(2, JySDKStateCode.JYSDK_PAY_FAIL, "支付失败");
			}
			this.activity.markPaymentFinished();
			activity.finish();
		}
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	    super.onPageStarted(view, url, favicon);
	    this.activity.loadingLayout.setVisibility(android.view.View.VISIBLE);
	    this.activity.contentLayout.setVisibility(android.view.View.GONE);
	}
	
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("warning, the web SSL is invalid");
		builder.setPositiveButton("ok", new HeepaySslProceedListener(this, handler));
		builder.setNegativeButton("cancel", new HeepaySslCancelListener(this, handler));
		builder.create().show();
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Any other scheme goes to the default handling. A weixin link starts an ACTION_VIEW
		// intent, and if no app can take it, only a toast is shown.
		if(!url.startsWith("weixin:")){
			return super.shouldOverrideUrlLoading(view, url);
		} else {
			Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				activity.startActivity(mIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "亲，当前设备未安装微信，请安装后重试！", Toast.LENGTH_SHORT).show();
			}
			return true;
		}
	}
}
