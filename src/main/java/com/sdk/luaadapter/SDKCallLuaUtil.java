package com.sdk.luaadapter;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands an SDK result to the game's Lua: the Lua global function named by callback is called
 * through the engine's Lua bridge with {"code":code,"message":message} as its one string.
 */
public class SDKCallLuaUtil {

    public static void call(String callback, String code, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(callback, result.toString());
    }
}
