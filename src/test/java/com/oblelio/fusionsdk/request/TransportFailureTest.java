/*
 * Drives a check request through a base URL that the test server answers with 404, so the request
 * fails, and checks the network-error dialog the transport shows. With the default reconnect type,
 * the dialog has only a retry button and cannot be dismissed. Putting the base URL back before
 * retrying lets the retried request succeed and reach the callback. With reconnect type 1, a
 * cancel button appears; cancelling sends "onInit -1" to the game and the callback never fires.
 * The static base URL and the reconnect type are shared, so both are put back afterwards.
 */
package com.oblelio.fusionsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.oblelio.fusionsdk.adapter.AdapterFactory;
import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.config.SdkUrlConfig;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.testing.Host;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The transport's failure path: the network-error dialog retries or cancels. */
@RunWith(RobolectricTestRunner.class)
public class TransportFailureTest {
	/**
	 * Captured when the test object is built, before any test changes the static URL, so tearDown
	 * can restore it even after a failed assertion.
	 */
	private final String savedBaseUrl = SdkUrlConfig.baseUrl;
	private String failing;

	@Before
	public void setUp() throws Exception {
		// Clears the recorded Lua bridge messages, so awaitLua matches only what this test causes.
		Cocos2dxLuaJavaBridge.received.clear();
		// a base URL the stand-in answers with 404: every request through it fails
		failing = Host.server().baseUrl() + "down-";
	}

	@After
	public void tearDown() {
		// SdkUrlConfig.baseUrl is static and shared by every test in the JVM. Leaving the failing
		// prefix in place would make later tests fail.
		SdkUrlConfig.baseUrl = savedBaseUrl;
	}

	@Test
	public void networkErrorDialogRetriesOrCancels() throws Exception {
		AppActivity act = Robolectric.buildActivity(AppActivity.class).setup().get();
		Host.awaitLua("onInit 0");
		BaseAdapter adapter = (BaseAdapter) AdapterFactory.getAdapter();
		Map<String, String> args = new HashMap<String, String>();
		args.put("token", "t1");
		// A one-element array lets the lambda store the callback's map, since a lambda can only
		// capture effectively final locals. Null means the callback has not run.
		final Map[] checked = new Map[1];

		// default (2): a retry-only dialog; retry once the server answers again -> the answer arrives
		SdkUrlConfig.baseUrl = failing;
		adapter.callCheckSdk(act, args, ret -> checked[0] = ret);
		AlertDialog dialog = Host.awaitNetworkErrorDialog();
		assertEquals("发送API请求数据失败, 网络连接出错!", ShadowToast.getTextOfLatestToast());
		// Not cancelable and with the negative button gone, so retry is the only way out in this
		// mode.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// The failure is held by the dialog and not reported to the callback.
		assertNull(checked[0]);
		// Restored before the click, so the retry reaches the working server. Clicking first would
		// just fail again.
		SdkUrlConfig.baseUrl = savedBaseUrl;
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.await(() -> checked[0] != null);
		// Code 0 in the callback's map shows the retried request succeeded.
		assertEquals(0, checked[0].get("code"));

		// 1: the dialog also offers cancel; cancel ends the check as an init failure for the game
		FsInitParams params = FsLocalSaveHelper.getInstance().getFsInitParams();
		// The params object comes from the local save helper and is shared. Its old type is kept
		// and put back in finally.
		int type = params.networkErrorReconnectType;
		params.networkErrorReconnectType = 1;
		try {
			// Reset so that the final assertNull proves the cancelled request never called back.
			checked[0] = null;
			SdkUrlConfig.baseUrl = failing;
			adapter.callCheckSdk(act, args, ret -> checked[0] = ret);
			dialog = Host.awaitNetworkErrorDialog();
			assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
			assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Cancel reaches the game through the Lua bridge as an init failure.
			assertEquals("onInit -1 ", Host.awaitLua("onInit -1"));
			assertNull(checked[0]);
		} finally {
			params.networkErrorReconnectType = type;
		}
	}
}
