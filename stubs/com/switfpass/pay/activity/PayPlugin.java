// Stand-in for the SwiftPass (switfpass) WeChat pay SDK's pay plug-in, which is not served here.
// unifiedAppPay opens this screen for a result; it answers the caller's onActivityResult with the
// extra "resultCode": "fail" for an order without token_id, otherwise UNPAID unless a test has
// called setResultCode (e.g. "success").
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin extends Activity {
	public static final String UNPAID = "unpaid";
	public static final int REQUEST_CODE = 0x5f01;
	private static String resultCode = UNPAID;

	/** For tests only: the answer the next payments get. */
	public static void setResultCode(String code) {
		resultCode = code;
	}

	public static void unifiedAppPay(Activity activity, RequestMsg msg) {
		Intent intent = new Intent(activity, PayPlugin.class);
		intent.putExtra("token_id", msg.getTokenId());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("resultCode", TextUtils.isEmpty(getIntent().getStringExtra("token_id")) ? "fail" : resultCode);
		setResult(RESULT_OK, data);
		finish();
	}
}
