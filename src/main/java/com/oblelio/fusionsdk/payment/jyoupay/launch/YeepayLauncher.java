/*
 * Entry points that read payment parameters from an Intent and start a payment. startYeepay opens
 * YeepayActivity with the Yeepay pay and success URLs. startAlipayPay hands the Alipay order
 * fields to a PayRunnable posted on the activity's UI thread. Both methods make the tapped view
 * unclickable before doing anything else.
 */
package com.oblelio.fusionsdk.payment.jyoupay.launch;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblelio.fusionsdk.payment.jyoupay.YeepayActivity;
import com.oblelio.fusionsdk.util.JyLog;

public final class YeepayLauncher {

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static YeepayLauncher getInstance() {
        if (instance == null) {
            instance = new YeepayLauncher();
        }
        return instance;
    }
	
	
    /**
     * This method is static, unlike startAlipayPay. Both extras must be non-empty, or the launch
     * stops with only a log line.
     */
    public static void startYeepay(Activity activity, View target, Intent data){
		final String myYeePayUrl = data.getStringExtra("myYeePayUrl");
		final String myYeePaySuccessUrl = data.getStringExtra("myYeePaySuccessUrl");
		// The view is disabled before validation, so a missing parameter still leaves it
		// unclickable.
		target.setClickable(false);
		if (TextUtils.isEmpty(myYeePayUrl)
				|| TextUtils.isEmpty(myYeePaySuccessUrl)) {
			JyLog.e("易宝支付 参数不全，请检查参数");
		} else {
			Intent intent = new Intent();
			intent.putExtra("myYeePayUrl", myYeePayUrl);
			intent.putExtra("myYeePaySuccessUrl", myYeePaySuccessUrl);
			intent.setClass(activity, YeepayActivity.class);
			activity.startActivity(intent);
		}
	}
    
	/**
	 * Some extra keys differ from the local names (sellerID, myPrivateKey), so callers must put
	 * exactly these keys into the Intent.
	 */
	public void startAlipayPay(Activity activity, View target, Intent data) {
		final String subject = data.getStringExtra("subject");
		final String body = data.getStringExtra("body");
		final String rmb = data.getStringExtra("rmb");
		final String notifyUrl = data.getStringExtra("notifyUrl");
		final String outTradeNo = data.getStringExtra("outTradeNo");
		final String partner = data.getStringExtra("partner");
		final String sellerId = data.getStringExtra("sellerID");
		final String privateKey = data.getStringExtra("myPrivateKey");
		final String alipaySuccessUrl = data.getStringExtra("alipaySuccessUrl");
		final String alipayWapUrl = data.getStringExtra("alipayWapUrl");
		target.setClickable(false);
		// With a null activity nothing is posted, yet the target has already been made
		// unclickable.
		if (activity != null) {
			activity.runOnUiThread(new PayRunnable(this, alipaySuccessUrl,
					alipayWapUrl, activity, subject, body, rmb, notifyUrl,
					outTradeNo, partner, sellerId, privateKey));
		}
	}
	
	/*****************************************************************************************
	 * 
	 *                             Variables
	 *                             
	 ******************************************************************************************/
	private static YeepayLauncher instance; ///< instance

}
