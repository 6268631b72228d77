/*
 * Runs the Yeepay payment page in the host activity's WebView. Page start and page finish switch
 * the loading and content layouts, first fetching them again by tag if either reference is null. A
 * finished URL that strictly extends the success URL reports success to the listener held by
 * FsLocalSaveHelper and to PaySuccessHelper. The activity is not closed on success. WeChat pay
 * links open WeChat when it is installed, and every other link is reloaded in the same WebView.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.PackageInstallChecker;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.payment.PaymentDispatcher;

final class YeepayWebClient extends WebViewClient {
	
	final YeepayActivity activity;

	
	YeepayWebClient(YeepayActivity activity) {
		super();
		this.activity = activity;
	}
	
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (view.getSettings().getLoadsImagesAutomatically() == false) {
			view.getSettings().setLoadsImagesAutomatically(true);
		}
		//loadingLayout或contentLayout为空时，按tag重新获取
		if(activity.loadingLayout == null || activity.contentLayout == null){
			activity.loadingLayout = (LinearLayout) activity.layout
					.findViewWithTag("yeepay_loading_ly");
			activity.contentLayout = (LinearLayout) activity.layout
					.findViewWithTag("yeepay_content_ly");
		}
		activity.loadingLayout.setVisibility(android.view.View.GONE);
		activity.contentLayout.setVisibility(android.view.View.VISIBLE);

		// The strict length check leaves out the bare success URL. With a 20-character success
		// URL, only URLs of 21 or more characters sharing that prefix count. No flag is kept, so
		// each such page finish reports success again.
		if ((url.length() > activity.successUrl.length())
				&& (activity.successUrl.equals(url.substring(0,
						activity.successUrl.length())))) {
			FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
			if (listener != null){
				listener.onPaySuccess();
			}
			PaySuccessHelper.onSuccess();
		}
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	    super.onPageStarted(view, url, favicon);
	    // This is the same tag lookup as in onPageFinished, so the first page start also gets
	    // valid layouts.
	    if(activity.loadingLayout == null || activity.contentLayout == null){
			activity.loadingLayout = (LinearLayout) activity.layout
					.findViewWithTag("yeepay_loading_ly");
			activity.contentLayout = (LinearLayout) activity.layout
					.findViewWithTag("yeepay_content_ly");
		}
	    activity.loadingLayout.setVisibility(android.view.View.VISIBLE);
	    activity.contentLayout.setVisibility(android.view.View.GONE);
	}
	
	/**
	 * Both buttons cancel the handler, so the page is not loaded whichever the user picks.
	 */
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("warning, the web SSL is invalid");
		builder.setPositiveButton("ok", new YeepaySslProceedListener(this, handler));
		builder.setNegativeButton("cancel", new YeepaySslCancelListener(this, handler));
		builder.create().show();
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// This is a substring match, so the WeChat pay marker may sit anywhere in the URL.
		if (url.contains("weixin://wap/pay?")){
			//是否安装微信
			boolean isWXinstalled = PackageInstallChecker.isPackageInstalled(activity, PaymentDispatcher.wechatPackage);
			if(isWXinstalled){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW) ;
				intent.setData(Uri.parse(url)) ;
				activity.startActivity(intent) ;
			}else{
				Toast.makeText(activity, "亲，当前设备未安装微信，请安装后重试！", Toast.LENGTH_SHORT).show();
				// Without WeChat, activity.payUrl is passed to loadPayUrl after the toast, rather
				// than leaving the WebView on the weixin link.
				activity.loadPayUrl(activity.payUrl);
			}
		}else{
			activity.webView.loadUrl(url);
		}
		// The method returns true on every branch, so the WebView never loads a link on its own;
		// the else branch loads it explicitly.
		return true;
	}
	
}
