/*
 * Channel SDK names and the kkuu login platform name as string constants; SDK_KKUU and
 * Platform_KKUU hold the same text.
 */
package com.oblelio.fusionsdk.define;

/**
 * 渠道SDK名称定义（与fssdk_config中的sdk_name一致）
 */
public final class FusionPlatform {
	public static final String SDK_KKUU = "kkuu";
	public static final String SDK_MSDK = "msdk";
	public static final String SDK_YSDK = "ysdk";

	// kkuu账号登录校验时的平台名
	public static final String Platform_KKUU = "kkuu";
}
