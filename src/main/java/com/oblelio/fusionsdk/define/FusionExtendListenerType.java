/*
 * Maps a type code to its query name: FS_EXT_INFO (2) gives "fs_ext_info", and any other code
 * gives an empty string.
 */
package com.oblelio.fusionsdk.define;

/**
 * 扩展接口类型（getExtrasConfig的查询名）
 */
public final class FusionExtendListenerType {
	// 获取Fusion扩展信息（额外信息请求）
	public static final int FS_EXT_INFO = 2;

	public static String getDesc(int type) {
		switch (type) {
		case FS_EXT_INFO:
			return "fs_ext_info";
		default:
			return "";
		}
	}
}
