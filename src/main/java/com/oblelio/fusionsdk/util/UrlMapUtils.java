/*
 * Converts between parameter maps and text. buildUrlQuery logs each entry, then joins the map into
 * a URL-encoded key=value query string. parseJsonToMap copies a JSON object's top-level entries
 * into a map.
 */
package com.oblelio.fusionsdk.util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * URLBuilder url构造与解析
 * 
 */
public final class UrlMapUtils {

	/**
	 * Only values are encoded; keys are appended as they are. A null value becomes an empty
	 * string, and order follows HashMap iteration, so {a=1, b=x y} in UTF-8 gives a=1&b=x+y in
	 * either order.
	 */
	public static StringBuffer buildUrlQuery(HashMap<String, Object> paramMap,
			String encode) {
		StringBuffer result = new StringBuffer();
		try {
			// 打印参数
			logMap(paramMap);
			// 参数url编码
			for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
				String value = URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue().toString(),
						encode);
				result.append(entry.getKey()).append("=").append(value)
						.append("&");
			}
			// Drops the trailing '&'. An empty map yields an empty buffer.
			if (paramMap.size() > 0) {
				result.deleteCharAt(result.length() - 1);
			}
		} catch (Exception e) {
			JyLog.e(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Invalid JSON logs the input and returns null. Nested objects and arrays stay in the map as
	 * JSONObject and JSONArray values.
	 */
	public static HashMap<String, java.lang.Object> parseJsonToMap(
			String jsonStr) {
		HashMap<String, java.lang.Object> map = null;
		try {
			JSONObject json = new JSONObject(jsonStr);
			@SuppressWarnings("unchecked")
			Iterator<String> keyIter = json.keys();
			String key;
			Object value;
			map = new HashMap<String, java.lang.Object>();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				value = json.get(key);
				map.put(key, value);
			}
		} catch (Exception e) {
			JyLog.e("jsonStr=" + jsonStr);
			JyLog.e("getMapForJson:" + e.getMessage(), e);
			map = null;
		}
		return map;
	}

	private static void logMap(HashMap<String, Object> paramMap) {
		String key = null;
		Object val = null;
		for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
			key = entry.getKey();
			val = entry.getValue();
			JyLog.i("key=" + key + ",val=" + val);
		}
	}
}
