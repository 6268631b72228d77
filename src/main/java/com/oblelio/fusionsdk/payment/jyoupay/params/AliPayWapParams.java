/*
 * Final page URL and success URL for an Alipay Wap payment, set at construction.
 */
package com.oblelio.fusionsdk.payment.jyoupay.params;

/**
 * 支付宝Wap支付页面地址
 */
public final class AliPayWapParams {
	public final String url;
	public final String successUrl;

	public AliPayWapParams(String url, String successUrl) {
		this.url = url;
		this.successUrl = successUrl;
	}
}
