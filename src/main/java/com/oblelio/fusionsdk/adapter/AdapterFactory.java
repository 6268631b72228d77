/*
 * Builds the channel adapter by reflection from the configured SDK name and keeps it in a static
 * field that getAdapter returns until the next createAdapter call.
 */
package com.oblelio.fusionsdk.adapter;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Locale;

/**
 * 按fssdk_config的sdk_name创建渠道适配器，如 kkuu -> SDKkkuuAdapter
 */
public final class AdapterFactory {
	private static IAdapter adapter = null;

	/**
	 * An unknown or missing sdk_name gives null.
	 */
	public static IAdapter createAdapter() {
		// Cleared first, so a failed attempt leaves null rather than an earlier adapter.
		adapter = null;
		try {
			String className = "com.oblelio.fusionsdk.adapter." +
					"SDK" + FusionConfigHelper.getInstance().getSdkName().toLowerCase(Locale.US) + "Adapter";
			adapter = (IAdapter) Class.forName(className).newInstance();
		} catch (Exception e) {
			JyLog.e("创建渠道适配器失败", e);
		}
		return adapter;
	}

	public static IAdapter getAdapter() {
		return adapter;
	}
}
