/*
 * Checks two EntranceSDK surfaces after a successful game start on the yijie channel: the platform
 * name and the pay-result notify. The pay test creates a real login and order by posting
 * loginCheck.do and payOrder.do straight to the local server. It then calls the adapter's
 * afterPayNotify twice, first while the bill is unpaid and again after markPaid. Each outcome is
 * read from the Lua callback and from the server's last payResult.do request.
 */
package com.oblelio.sdk;

import static org.junit.Assert.assertEquals;

import com.oblelio.fusionsdk.adapter.AdapterFactory;
import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.stub.server.StubServer;
import com.oblelio.testing.Host;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The platform name and the pay-result notify, through the game activity and the yijie channel. */
@RunWith(RobolectricTestRunner.class)
public class EntranceSDKSurfaceTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		Cocos2dxLuaJavaBridge.received.clear();
	}

	private static ActivityController<AppActivity> startGame() throws Exception {
		// setup() runs create, start and resume; waiting for "onInit 0" means the channel adapter
		// is initialised before a test uses it.
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		Host.awaitLua("onInit 0");
		return game;
	}

	/**
	 * Sends the body as UTF-8 JSON and parses the reply as JSON; getInputStream throws on an error
	 * status, so a failed server call ends the test.
	 */
	private JSONObject post(String name, JSONObject body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + name).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			return new JSONObject(bytes.toString("UTF-8"));
		}
	}

	@Test
	public void platformNameFromTheGameConfig() throws Exception {
		startGame();
		assertEquals("yijie", new EntranceSDK().getPlatformName());
	}

	@Test
	public void payNotifyRetriesWhileUnpaidThenFails() throws Exception {
		AppActivity act = startGame().get();
		String uuid = post("loginCheck.do", new JSONObject().put("sdk_name", "yijie").put("account_name", "tcore_payer")).getString("login_uuid");
		JSONObject order = post("payOrder.do", new JSONObject().put("login_uuid", uuid).put("pay_money", 6).put("pay_type", 2).put("goods_id", "g1"));
		String bill = order.getString("fs_bill_no");
		// The notify URL is taken from the order's pay_args so the notify reaches the address the
		// server issued for this bill.
		FsOrderInfo info = new FsOrderInfo(6.0, "gem", "60 gems", "g1", bill, order.getJSONObject("pay_args").getString("fs_notify_url"));
		BaseAdapter adapter = (BaseAdapter) AdapterFactory.getAdapter();

		adapter.afterPayNotify(act, info, "pay_token");
		assertEquals("onPayment -1 未到账", Host.awaitLua("onPayment"));
		JSONObject last = server.lastRequest("payResult.do");
		assertEquals(bill, last.getString("fs_bill_no"));
		assertEquals("three retries, then failure", 3, last.getInt("retry_count"));

		// Cleared so the next awaitLua cannot match the earlier failed onPayment.
		Cocos2dxLuaJavaBridge.received.clear();
		server.markPaid(bill);
		adapter.afterPayNotify(act, info, "pay_token");
		assertEquals("onPayment 0 ", Host.awaitLua("onPayment"));
		// A retry_count of 0 on the paid run shows the first notify succeeded.
		assertEquals(0, server.lastRequest("payResult.do").getInt("retry_count"));
	}
}
