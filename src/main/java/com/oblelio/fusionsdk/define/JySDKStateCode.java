package com.oblelio.fusionsdk.define;

/**
 * SDK回调给游戏的扩展错误码
 */
public final class JySDKStateCode {
	// 登录失败
	public static final int JYFUSIONSDK_LOGIN_FAIL = 1001;
	// 登录取消
	public static final int JYFUSIONSDK_LOGIN_CANCEL = 1002;
	// 支付失败
	public static final int JYSDK_PAY_FAIL = 2001;
}
