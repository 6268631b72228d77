package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x engine's Java-to-Lua bridge (org.cocos2dx.lib.Cocos2dxLuaJavaBridge).
 * There is no Lua here: each call is recorded as what the game's Lua would receive.
 */
public class Cocos2dxLuaJavaBridge {

	/** {Lua global function name, string argument}, in the order received. */
	public static final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		received.add(new String[] { luaFunctionName, value });
		return 0;
	}
}
