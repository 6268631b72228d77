/*
 * Maps a few fixed colour keys to hex strings; getColor returns "#ffffff" for an empty or unknown
 * key, e.g. getColor("x") gives "#ffffff".
 */
package com.oblelio.fusionsdk.resource.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 颜色工具类
 */
public class ResourceColor {
	private static Map colors;
	static {
		colors = new HashMap();
		colors.put("lw_link_default_color", "#FD8325");
		colors.put("jy_black", "#000000");
		colors.put("jy_white", "#ffffff");
	}

	public static String getColor( String key )
	{
		return TextUtils.isEmpty( key ) ? "#ffffff" : ( colors.get(key) == null ? "#ffffff" : (String) colors
				.get(key));
	}

}
