/*
 * Final page URL and success URL for this payment, set at construction, like the H5 variant.
 */
package com.oblelio.fusionsdk.payment.jyoupay.params;

/**
 * 汇付宝微信支付页面地址
 */
public final class HeePayParams {
	public final String url;
	public final String successUrl;

	public HeePayParams(String url, String successUrl) {
		this.url = url;
		this.successUrl = successUrl;
	}
}
