package com.oblelio.fusionsdk.util;

/**
 * 配置文件密钥派生：由密钥文本得到32位的十六进制串（MD5），XorCipher按位循环使用
 */
public final class KeyDerivation {

	/**
	 * @param key 密钥文本
	 * @return 32位十六进制串
	 */
	public static String derive(String key) {
		return JyUtil.stringToMD5(key);
	}

}
