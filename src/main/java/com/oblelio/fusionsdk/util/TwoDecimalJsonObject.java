/*
 * A JSONObject whose double values are stored as strings rounded to two decimals.
 */
package com.oblelio.fusionsdk.util;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TwoDecimalJsonObject
 * 
 * 对double类型的value保留两位小数，四舍五入输入
 */
public final class TwoDecimalJsonObject extends JSONObject {
    /*
     * (non-Javadoc)
     * 
     * @see org.json.JSONObject#put(java.lang.String, double)
     */
    @Override
    public JSONObject put(String key, double value) throws JSONException {
	// Locale.US keeps a dot as the separator: 3.14159 is stored as "3.14" and 2.0 as "2.00".
	return super.put(key, String.format(Locale.US, "%.2f", value));
    }

}
