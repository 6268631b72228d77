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
import com.oblelio.stub.server.StubServer;
import com.oblelio.testing.Host;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** The transport's failure path: the caller hears failure; the network-error dialog retries or cancels. */
@RunWith(RobolectricTestRunner.class)
public class TransportFailureTest {
	private final String savedBaseUrl = SdkUrlConfig.baseUrl;
	private StubServer server;
	private String unreachable;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		Cocos2dxLuaJavaBridge.received.clear();
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		unreachable = "http://127.0.0.1:" + port + "/api/";
	}

	@After
	public void tearDown() {
		SdkUrlConfig.baseUrl = savedBaseUrl;
	}

	@Test
	public void serverErrorOrUnreachableIsReportedAsFailure() {
		final Object[][] heard = new Object[1][];
		HttpClient.send(server.baseUrl() + "nosuch.do", (type, success, response) -> {
			heard[0] = new Object[] { type, success, response };
			return success;
		}, 107, "{}");
		assertEquals(107, heard[0][0]);
		assertEquals(false, heard[0][1]);
		assertEquals("HTTP 404", heard[0][2]);

		heard[0] = null;
		HttpClient.send(unreachable + "checkSdk.do", (type, success, response) -> {
			heard[0] = new Object[] { type, success, response };
			return success;
		}, 107, "{}");
		assertEquals(false, heard[0][1]);
	}

	private static AlertDialog awaitErrorDialog() throws Exception {
		Host.await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && "网络连接失败".equals(String.valueOf(shadowOf(d).getTitle()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void networkErrorDialogRetriesOrCancels() throws Exception {
		AppActivity act = Robolectric.buildActivity(AppActivity.class).setup().get();
		Host.awaitLua("onInit 0");
		BaseAdapter adapter = (BaseAdapter) AdapterFactory.getAdapter();
		Map<String, String> args = new HashMap<String, String>();
		args.put("token", "t1");
		final Map[] checked = new Map[1];

		// default (2): a retry-only dialog; retry once the server is back -> the answer arrives
		SdkUrlConfig.baseUrl = unreachable;
		adapter.callCheckSdk(act, args, ret -> checked[0] = ret);
		AlertDialog dialog = awaitErrorDialog();
		assertEquals("发送API请求数据失败, 网络连接出错!", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertNull(checked[0]);
		SdkUrlConfig.baseUrl = savedBaseUrl;
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.await(() -> checked[0] != null);
		assertEquals(0, checked[0].get("code"));

		// 1: the dialog also offers cancel; cancel ends the check as an init failure for the game
		FsInitParams params = FsLocalSaveHelper.getInstance().getFsInitParams();
		int type = params.networkErrorReconnectType;
		params.networkErrorReconnectType = 1;
		try {
			checked[0] = null;
			SdkUrlConfig.baseUrl = unreachable;
			adapter.callCheckSdk(act, args, ret -> checked[0] = ret);
			dialog = awaitErrorDialog();
			assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
			assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertEquals("onInit -1 ", Host.awaitLua("onInit -1"));
			assertNull(checked[0]);
		} finally {
			params.networkErrorReconnectType = type;
		}
	}
}
