package com.oblelio.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.oblelio.stub.server.StubServer;

import org.apache.harmony.security.provider.crypto.CryptoProvider;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the host gives every test: the server stand-in (one per JVM, reached through the proxy
 * settings it sets), the platform's Crypto provider, and a wait that runs the main looper while
 * the SDK's network threads answer.
 */
public final class Host {
	private static StubServer server;

	private Host() {
	}

	public static synchronized StubServer server() throws Exception {
		if (server == null) {
			server = new StubServer();
			server.start();
			Security.addProvider(new CryptoProvider());
			Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		}
		return server;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for the SDK's network-error dialog ("网络连接失败") and returns it. */
	public static AlertDialog awaitNetworkErrorDialog() throws Exception {
		await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && "网络连接失败".equals(String.valueOf(shadowOf(d).getTitle()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Every callback the game's Lua has received, as "name code message". */
	public static List<String> lua() throws Exception {
		List<String> out = new ArrayList<String>();
		synchronized (Cocos2dxLuaJavaBridge.received) {
			for (String[] call : Cocos2dxLuaJavaBridge.received) {
				JSONObject result = new JSONObject(call[1]);
				out.add(call[0] + " " + result.getString("code") + " " + result.getString("message"));
			}
		}
		return out;
	}

	/** Waits for the game's Lua to receive a callback starting with prefix, and returns it. */
	public static String awaitLua(final String prefix) throws Exception {
		final String[] found = new String[1];
		await(() -> {
			for (String call : lua()) {
				if (call.startsWith(prefix)) {
					found[0] = call;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
}
