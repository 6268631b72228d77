package com.oblelio.fusionsdk.util;

import android.content.res.Resources;

/**
 * 通过Resources取String
 */
public final class ResourceStringLoader {
	/**
	 * Instantiates a new resource string loader.
	 */
	private ResourceStringLoader() {
		
	}

	/** The instance. */
	private static ResourceStringLoader instance;
	private Resources resources;
	private String packageName;

	/**
	 * Gets the single instance of ResourceStringLoader.
	 * 
	 * @param resources
	 *            the resources
	 * @param packageName
	 *            the package name
	 * @return single instance of ResourceStringLoader
	 */
	public static ResourceStringLoader getInstance(Resources resources,
			String packageName) {
		if (null == instance)
			instance = new ResourceStringLoader();
		instance.resources = resources;
		instance.packageName = packageName;
		return instance;
	}

	/**
	 * 通过reources取String
	 * 
	 * @param resName
	 *            资源名
	 * @return 字符串
	 */
	public String getString(String resName) {
		return resources.getString(resources.getIdentifier(resName, "string",
				packageName));
	}
}
