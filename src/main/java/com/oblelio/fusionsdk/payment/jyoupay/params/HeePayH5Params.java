/*
 * Final page URL and success URL for this H5 payment, set at construction.
 */
package com.oblelio.fusionsdk.payment.jyoupay.params;

/**
 * 汇付宝微信H5支付页面地址
 */
public final class HeePayH5Params {
	public final String url;
	public final String successUrl;

	public HeePayH5Params(String url, String successUrl) {
		this.url = url;
		this.successUrl = successUrl;
	}
}
