/*
 * Extracts the resultStatus value from an Alipay result string split on ";"; for example,
 * "resultStatus={9000};memo={}" gives "9000", and null input leaves the status null.
 */
package com.oblelio.fusionsdk.payment.alipay;

/**
 * 支付宝支付结果，形如 resultStatus={9000};memo={...};result={...}，9000为支付成功
 */
final class PayResult {
	private String resultStatus;

	PayResult(String rawResult) {
		if (rawResult == null) { // no answer: no status
			return;
		}
		// A later resultStatus segment overwrites an earlier one.
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus")) {
				String prefix = "resultStatus={";
				resultStatus = resultParam.substring(resultParam.indexOf(prefix) + prefix.length(), resultParam.lastIndexOf("}"));
			}
		}
	}

	String getResultStatus() {
		return resultStatus;
	}
}
