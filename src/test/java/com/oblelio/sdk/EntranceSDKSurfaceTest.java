package com.oblelio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblelio.fsthirdcomponents.FsThirdUtils;
import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.adapter.AdapterFactory;
import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.stub.server.StubServer;
import com.oblelio.testing.Host;
import com.sdk.luaadapter.SDKInterface;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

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
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 11: the rest of the public surface, through the game activity and the yijie channel. */
@RunWith(RobolectricTestRunner.class)
public class EntranceSDKSurfaceTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		Cocos2dxLuaJavaBridge.received.clear();
	}

	private static ActivityController<AppActivity> startGame() throws Exception {
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		Host.awaitLua("onInit 0");
		return game;
	}

	private static List<String> since(List<String[]> calls, int from) {
		List<String> out = new ArrayList<String>();
		synchronized (calls) {
			for (String[] call : calls.subList(from, calls.size())) {
				out.add(call[0] + (call[1].isEmpty() ? "" : " " + call[1]));
			}
		}
		return out;
	}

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
	public void lifecycleReachesTheChannelSdk() throws Exception {
		ActivityController<AppActivity> game = startGame();
		int sf = SFOnlineHelper.calls.size();
		int third = FsThirdUtils.calls.size();
		game.pause().stop().restart().resume().pause().stop().destroy();
		assertEquals(List.of("onPause", "onStop", "onRestart", "onResume", "onPause", "onStop", "onDestroy"),
				new ArrayList<String>(SFOnlineHelper.calls.subList(sf, SFOnlineHelper.calls.size())));
		assertEquals(List.of("onPause", "onStop", "onStart", "onResume", "onPause", "onStop", "onDestroy"), since(FsThirdUtils.calls, third));
	}

	@Test
	public void queriesAndLocalNotification() throws Exception {
		AppActivity act = startGame().get();
		FusionSDK sdk = FusionSDK.getInstance();
		assertTrue("yijie uses its own login view", SDKInterface.checkNeedLoginView());
		assertFalse(sdk.isSupportMethod("pay"));
		assertNull(sdk.callFunction(act, 1, "x"));
		assertNull(sdk.queryUserInfo());
		sdk.showUserCenter(act, true);
		assertEquals("yijie", new EntranceSDK().getPlatformName());
		int third = FsThirdUtils.calls.size();
		sdk.addLocalNotification(act, "title", "text", "1700000000");
		assertEquals(List.of("addLocalNotification title|text|1700000000"), since(FsThirdUtils.calls, third));

		// no adapter (unknown channel): no login view needed, nothing supported
		String name = FusionConfigHelper.getInstance().getSdkName();
		FusionConfigHelper.getInstance().setSdkParam("sdk_name", "nosuch");
		try {
			Robolectric.buildActivity(AppActivity.class).setup();
			Host.awaitLua("onInit -1");
			assertFalse(SDKInterface.checkNeedLoginView());
			assertNull(sdk.getSdkName());
		} finally {
			FusionConfigHelper.getInstance().setSdkParam("sdk_name", name);
			Robolectric.buildActivity(AppActivity.class).setup();
		}
	}

	@Test
	public void extInfoAndSdkCheckAskTheServer() throws Exception {
		AppActivity act = startGame().get();
		final List<Object[]> extend = Collections.synchronizedList(new ArrayList<Object[]>());
		FsListener game = FsLocalSaveHelper.getInstance().getFsListener();
		FsListener recorder = (FsListener) Proxy.newProxyInstance(FsListener.class.getClassLoader(), new Class<?>[] { FsListener.class },
				(proxy, method, args) -> {
					if (method.getName().equals("onExtendResult")) {
						extend.add(args);
					}
					return null;
				});
		FsLocalSaveHelper.getInstance().setFsListener(recorder);
		try {
			assertNull(FusionSDK.getInstance().getFsExtInfo());
			Host.await(() -> !extend.isEmpty());
		} finally {
			FsLocalSaveHelper.getInstance().setFsListener(game);
		}
		assertEquals(0, extend.get(0)[0]);
		JSONObject ext = new JSONObject((String) extend.get(0)[1]);
		assertEquals("yijie", ext.getString("sdk_name"));
		assertEquals(1001, ext.getInt("fs_app_id"));
		assertEquals("yijie", ext.getString("channel_tag"));

		final Map[] checked = new Map[1];
		Map<String, String> args = new HashMap<String, String>();
		args.put("token", "t1");
		((BaseAdapter) AdapterFactory.getAdapter()).callCheckSdk(act, args, ret -> checked[0] = ret);
		Host.await(() -> checked[0] != null);
		assertEquals(0, checked[0].get("code"));
		assertEquals("yijie", checked[0].get("sdk_name"));
		assertEquals("t1", ((JSONObject) checked[0].get("check_args")).getString("token"));
	}

	@Test
	public void payNotifyRetriesWhileUnpaidThenFails() throws Exception {
		AppActivity act = startGame().get();
		String uuid = post("loginCheck.do", new JSONObject().put("sdk_name", "yijie").put("account_name", "tcore_payer")).getString("login_uuid");
		JSONObject order = post("payOrder.do", new JSONObject().put("login_uuid", uuid).put("pay_money", 6).put("pay_type", 2).put("goods_id", "g1"));
		String bill = order.getString("fs_bill_no");
		FsOrderInfo info = new FsOrderInfo(6.0, "gem", "60 gems", "g1", bill, order.getJSONObject("pay_args").getString("fs_notify_url"));
		BaseAdapter adapter = (BaseAdapter) AdapterFactory.getAdapter();

		adapter.afterPayNotify(act, info, "pay_token");
		assertEquals("onPayment -1 未到账", Host.awaitLua("onPayment"));
		JSONObject last = server.lastRequest("payResult.do");
		assertEquals(bill, last.getString("fs_bill_no"));
		assertEquals("three retries, then failure", 3, last.getInt("retry_count"));

		Cocos2dxLuaJavaBridge.received.clear();
		server.markPaid(bill);
		adapter.afterPayNotify(act, info, "pay_token");
		assertEquals("onPayment 0 ", Host.awaitLua("onPayment"));
		assertEquals(0, server.lastRequest("payResult.do").getInt("retry_count"));
	}

	@Test
	public void loginMessageForm() throws Exception {
		startGame();
		EntranceSDK entrance = new EntranceSDK();
		entrance._fsListener.onLoginSuccess("yijie", new LoginUserInfo("acc1", "tok1", "yijie_acc1"));
		assertEquals("onLogin 0 acc1#tok1#yijie_acc1|1.0#", Host.awaitLua("onLogin"));
		Cocos2dxLuaJavaBridge.received.clear();
		entrance._fsListener.onLoginSuccess("yijie", new LoginUserInfo("acc2", null, null));
		assertEquals("missing parts are sent empty", "onLogin 0 acc2##|1.0#", Host.awaitLua("onLogin"));
	}
}
