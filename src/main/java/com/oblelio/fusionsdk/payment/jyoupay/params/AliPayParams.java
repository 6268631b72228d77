/*
 * Eight final strings, set once by the constructor, that describe an Alipay native payment,
 * including the merchant private key used to sign the order.
 */
package com.oblelio.fusionsdk.payment.jyoupay.params;

/**
 * 支付宝原生支付参数
 */
public final class AliPayParams {
	public final String subject;
	public final String body;
	public final String rmb;
	public final String notifyUrl;
	public final String outTradeNo;
	public final String partner;
	public final String sellerId;
	public final String myPrivateKey;

	/**
	 * Arguments map to fields in order, and nothing is validated.
	 */
	public AliPayParams(String subject, String body, String rmb, String notifyUrl, String outTradeNo,
						String partner, String sellerId, String myPrivateKey) {
		this.subject = subject;
		this.body = body;
		this.rmb = rmb;
		this.notifyUrl = notifyUrl;
		this.outTradeNo = outTradeNo;
		this.partner = partner;
		this.sellerId = sellerId;
		this.myPrivateKey = myPrivateKey;
	}
}
