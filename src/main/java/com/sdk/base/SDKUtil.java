package com.sdk.base;

/**
 * Formats the parts of the login message "uid#token#extend|version#" for the game's Lua.
 * Each part is sent as its text; a missing part is sent empty.
 */
public class SDKUtil {

    public static String toUid(Object uid) {
        return toText(uid);
    }

    public static String toToken(Object token) {
        return toText(token);
    }

    public static String toExtendParam(Object extend) {
        return toText(extend);
    }

    private static String toText(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
