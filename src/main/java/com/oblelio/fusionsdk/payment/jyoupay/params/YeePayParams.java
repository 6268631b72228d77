/*
 * Final page URL and success URL for this payment, set at construction.
 */
package com.oblelio.fusionsdk.payment.jyoupay.params;

/**
 * 易宝支付页面地址
 */
public final class YeePayParams {
	public final String url;
	public final String successUrl;

	public YeePayParams(String url, String successUrl) {
		this.url = url;
		this.successUrl = successUrl;
	}
}
