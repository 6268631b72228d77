/*
 * Wraps the order XML that SwiftPassWxPay.startPay parses for its token.
 */
package com.oblelio.fusionsdk.payment.jyoupay.params;

/**
 * 威富通微信支付参数（下单返回的xml）
 */
public final class SwiftPassParams {
	public final String payXml;

	public SwiftPassParams(String payXml) {
		this.payXml = payXml;
	}
}
