// Stand-in for Alipay's native pay task (com.alipay.sdk.app.PayTask), loaded by name by AliPay;
// not served here. pay() answers in Alipay's form resultStatus={..};memo={..};result={..}:
// 4000 (failed) for an unsigned order, otherwise 6001 (not paid) unless a test has called
// setResultStatus (e.g. "9000" = paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String UNPAID = "6001";
	private static String resultStatus = UNPAID;

	/** For tests only: the status the next payments get. */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		String status = orderInfo.contains("&sign=\"") && orderInfo.contains("sign_type=\"RSA\"") ? resultStatus : "4000";
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + ("9000".equals(status) ? "" : "not paid") + "};result={" + result + "}";
	}
}
