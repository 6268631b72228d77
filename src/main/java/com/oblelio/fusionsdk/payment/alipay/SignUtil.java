/*
 * Signs order text with SHA1withRSA using a Base64 PKCS#8 RSA private key and returns the
 * signature as single-line Base64. The content is UTF-8 encoded first, and key or algorithm errors
 * are thrown to the caller rather than handled here.
 */
package com.oblelio.fusionsdk.payment.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：用商户私钥（PKCS8，Base64）对订单信息做RSA签名
 */
final class SignUtil {
	static String sign(String content, String privateKey) throws Exception {
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(key);
		signature.update(content.getBytes("UTF-8"));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
