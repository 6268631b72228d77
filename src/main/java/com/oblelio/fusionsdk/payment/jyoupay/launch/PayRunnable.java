/*
 * Runs on the UI thread to choose, for one order, between native Alipay and the Blipay wap page.
 * The fields carry the order data and two wap URLs passed from YeepayLauncher.startAlipayPay. run
 * reads the SDK name from FusionConfigHelper and checks whether native Alipay is available. It
 * then either checks all eight order fields and calls AliPay.pay behind a progress dialog, or
 * starts BlipayWapActivity with the two URLs.
 */
package com.oblelio.fusionsdk.payment.jyoupay.launch;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.payment.alipay.AliPay;
import com.oblelio.fusionsdk.payment.jyoupay.BlipayWapActivity;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

final class PayRunnable implements Runnable {
	
	final YeepayLauncher launcher;
	final String alipaySuccessUrl;
	final String alipayWapUrl;
	final Activity activity;
	final String subject;
	final String body;
	final String rmb;
	final String notifyUrl;
	final String outTradeNo;
	final String partner;
	final String sellerId;
	final String privateKey;
	
	
	PayRunnable(
			YeepayLauncher launcher, 
			String alipaySuccessUrl,
			String alipayWapUrl,
			Activity activity, 
			String subject, 
			String body,
			String rmb, 
			String notifyUrl, 
			String outTradeNo,
			String partner,
			String sellerId,
			String privateKey) {
		super();
		this.launcher = launcher;
		this.alipaySuccessUrl = alipaySuccessUrl;
		this.alipayWapUrl = alipayWapUrl;
		this.activity = activity;
		this.subject = subject;
		this.body = body;
		this.rmb = rmb;
		this.notifyUrl = notifyUrl;
		this.outTradeNo = outTradeNo;
		this.partner = partner;
		this.sellerId = sellerId;
		this.privateKey = privateKey;
	}

	public final void run() {
		String sdk = FusionConfigHelper.getInstance().getSdkName();
		boolean isAliInstalled = AliPay.isAliNativeAvailable();
		// Native Alipay is taken when it is available and the SDK is neither YSDK nor MSDK, or
		// whenever either wap URL is empty. For example, under YSDK with both URLs set, the wap
		// page opens even if Alipay is installed.
		if ((isAliInstalled && !FusionPlatform.SDK_YSDK.equals(sdk) && !FusionPlatform.SDK_MSDK.equals(sdk))
				|| TextUtils.isEmpty(alipaySuccessUrl)
				|| TextUtils.isEmpty(alipayWapUrl)) {
			// check其它参数
			if (TextUtils.isEmpty(subject)
					|| TextUtils.isEmpty(body)
					|| TextUtils.isEmpty(rmb)
					|| TextUtils.isEmpty(notifyUrl)
					|| TextUtils.isEmpty(outTradeNo)
					|| TextUtils.isEmpty(partner)
					|| TextUtils.isEmpty(sellerId)
					|| TextUtils.isEmpty(privateKey)) {
				// Any empty order field stops the payment with just this log entry, and no
				// callback reaches the caller from here.
				JyLog.e("支付宝支付出错，参数不全，请检查支付宝参数");
			} else {
				LoadingProgressDialog.getInstance().showProgressDialog(activity); //加载中……
				AliPay aliPay = new AliPay();
				aliPay.pay(subject, body, rmb, notifyUrl, outTradeNo, partner, sellerId, privateKey);
			}
		} else {
			Intent intent = new Intent(activity,
					BlipayWapActivity.class);
			intent.putExtra("alipaySuccessUrl", alipaySuccessUrl);
			intent.putExtra("alipayWapUrl", alipayWapUrl);
			activity.startActivity(intent);
		}
	}
	
}
