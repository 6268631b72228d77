/*
 * Decrypts Base64 text with AES and returns the result as UTF-8 text.
 */
package com.oblelio.fusionsdk.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 充值参数AES解密（AES/ECB/PKCS5Padding，密钥取前16字节，不足补0，密文为Base64）
 */
public final class AesUtil {

	/**
	 * @return 明文，解密失败返回null
	 */
	public static String decrypt(String key, String data) {
		try {
			// Arrays.copyOf cuts or zero-pads the UTF-8 key bytes to 16, so a 20-byte key uses its
			// first 16 bytes and a 5-byte key gets 11 zero bytes added.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			JyLog.e("AesUtil decrypt," + e.getMessage(), e);
		}
		return null;
	}
}
