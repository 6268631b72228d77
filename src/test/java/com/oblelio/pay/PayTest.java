/*
 * Drives SDKInterface.doPayment after init and login. The test builds the payment chooser, the web
 * pay pages and PayPlugin with Robolectric from the intents the SDK starts. Pay type 1 posts
 * payOrder.do and opens the chooser, whose items lead to the Yeepay or Heepay pages, native
 * Alipay, the Alipay wap page or PayPlugin. Type 3 hands a fusion bill to DdStatSDK; type 2, and
 * the relogin refusal, end in SFOnlineHelper. Outcomes are read from onPayment messages, toasts,
 * the last request the server recorded and whether activities are finishing. Shared settings
 * changed by a test are put back in finally blocks.
 */
package com.oblelio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ddyouxi.statsdk.DdStatSDK;
import com.oblelio.fusionsdk.config.SdkUrlConfig;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.payment.jyoupay.ActivityTracker;
import com.oblelio.fusionsdk.payment.jyoupay.BlipayWapActivity;
import com.oblelio.fusionsdk.payment.jyoupay.HeepayWXActivity;
import com.oblelio.fusionsdk.payment.jyoupay.MainPaymentActivity;
import com.oblelio.fusionsdk.payment.jyoupay.YeepayActivity;
import com.oblelio.stub.server.StubServer;
import com.oblelio.testing.Host;
import com.sdk.luaadapter.SDKInterface;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.switfpass.pay.activity.PayPlugin;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Locale;

/**
 * Pay: the game's SDKInterface.doPayment after a yijie login, against the server stand-in
 * and the pay stand-ins (PayTask, PayPlugin, DdStatSDK, SFOnlineHelper).
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private StubServer server;
	private AppActivity game;

	@Before
	public void setUp() throws Exception {
		// Init and login happen for every test, and the messages are then cleared, so each test
		// sees only its payment messages.
		server = Host.server();
		Cocos2dxLuaJavaBridge.received.clear();
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
		Host.awaitLua("onInit 0");
		SDKInterface.doLogin();
		Host.awaitLua("onLogin 0");
		Cocos2dxLuaJavaBridge.received.clear();
	}

	@After
	public void tearDown() throws Exception {
		// Finishes payment activities a test left open, so none carry over.
		ActivityTracker.finishAll();
		Cocos2dxLuaJavaBridge.received.clear();
	}

	private static void pay(String orderNo, String amount, int payType) {
		// The amount is the thirteenth argument. The pay type is the third '#'-part of the last
		// one: "x#y#1" is type 1.
		SDKInterface.doPayment("7", "S7", "hero", "r1", "10", "2", "0", "fam", orderNo, "钻石", "p1", "65钻石", amount, "goods1",
				"http://game.example/notify", "x#y#" + payType);
	}

	private String orderSent() {
		// The last JSON body the server got for that endpoint, or null; its cp_order_id shows
		// which order reached the server.
		JSONObject req = server.lastRequest("payOrder.do");
		return req == null ? null : req.optString("cp_order_id");
	}

	private Intent awaitStarted(Activity from, Class<?> cls) throws Exception {
		Intent[] found = new Intent[1];
		// getNextStartedActivity pops started intents one at a time. Intents for other classes are
		// used up and skipped until one for cls appears.
		Host.await(() -> {
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null && next.getComponent().getClassName().equals(cls.getName())) {
				found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Pays with pay_type 1 and opens the chooser the SDK starts. */
	private MainPaymentActivity chooser(String orderNo, boolean weChatInstalled) throws Exception {
		// Installing a package named com.tencent.mm is what makes the chooser show the WeChat
		// item.
		if (weChatInstalled) {
			PackageInfo wx = new PackageInfo();
			wx.packageName = "com.tencent.mm";
			shadowOf(game.getPackageManager()).installPackage(wx);
		}
		pay(orderNo, "65", 1);
		Intent intent = awaitStarted(game, MainPaymentActivity.class);
		return Robolectric.buildActivity(MainPaymentActivity.class, intent).setup().get();
	}

	private static View item(Activity act, String tag) {
		return act.getWindow().getDecorView().findViewWithTag(tag);
	}

	private static WebView web(Activity act, String tag) {
		return act.getWindow().getDecorView().findViewWithTag(tag);
	}

	private static String text(Activity act, String tag) {
		return ((TextView) item(act, tag)).getText().toString();
	}

	@Test
	public void payType1ChooserThenYeepayPageSuccessPaysGame() throws Exception {
		MainPaymentActivity main = chooser("CP-Y1", false);
		JSONObject req = server.lastRequest("payOrder.do");
		assertEquals("CP-Y1", req.getString("cp_order_id"));
		assertEquals(6.5, req.getDouble("pay_money"), 0.001); // game amount 65 / 10
		assertEquals("钻石", req.getString("goods_name"));
		assertEquals("goods1", req.getString("goods_id"));
		assertEquals(1, req.getInt("pay_type"));
		assertEquals("r1", req.getString("role_id"));
		assertEquals(FsLocalSaveHelper.getInstance().getLoginUUID(), req.getString("login_uuid"));

		// goods, count = rmb x rate (default 10), price
		assertEquals("钻石", text(main, "jy_paytype_product_tv"));
		// The count is 6.5 × 10 = 65, and the price is shown with two decimals.
		assertEquals("数量：65", text(main, "jy_paytype_number_tv"));
		assertEquals("总价：￥6.50", text(main, "jy_paytype_value_tv"));
		assertEquals("(1元=10钻石)", text(main, "jy_paytype_exchange_tv"));
		// every method's extras are there, but no WeChat app: WeChat hidden
		assertEquals(View.VISIBLE, item(main, "jy_paytype_item_alipay").getVisibility());
		assertEquals(View.VISIBLE, item(main, "jy_paytype_item_bank").getVisibility());
		assertEquals(View.VISIBLE, item(main, "jy_paytype_item_card").getVisibility());
		assertEquals(View.GONE, item(main, "jy_paytype_item_wx").getVisibility());

		item(main, "jy_paytype_item_bank").performClick();
		Intent pageIntent = awaitStarted(main, YeepayActivity.class);
		String successUrl = pageIntent.getStringExtra("myYeePaySuccessUrl");
		YeepayActivity page = Robolectric.buildActivity(YeepayActivity.class, pageIntent).setup().get();
		WebView wv = web(page, "yeepay_content_wv");
		assertTrue(shadowOf(wv).getLastLoadedUrl().contains("yeepay.do"));
		// a page that is not the success URL: nothing happens
		shadowOf(wv).getWebViewClient().onPageFinished(wv, pageIntent.getStringExtra("myYeePayUrl") + "&step=2");
		Host.await(() -> true);
		assertTrue(Host.lua().isEmpty());
		assertFalse(main.isFinishing());
		// the page reaches its success URL
		shadowOf(wv).getWebViewClient().onPageFinished(wv, successUrl + "&r=1");
		assertEquals("onPayment 0 ", Host.awaitLua("onPayment"));
		assertTrue(page.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void heepayWeChatPageFailureThenSuccess() throws Exception {
		MainPaymentActivity main = chooser("CP-H1", true);
		assertEquals(View.VISIBLE, item(main, "jy_paytype_item_wx").getVisibility());

		item(main, "jy_paytype_item_wx").performClick();
		Intent pageIntent = awaitStarted(main, HeepayWXActivity.class);
		// the H5 pair wins over the plain one; the page appends "?result=…" to its success URL
		String h5Success = pageIntent.getStringExtra("heePayH5SuccessUrl");
		// With no '?' in it, appending "?result=…" forms a valid query.
		assertFalse(h5Success, h5Success.contains("?"));
		HeepayWXActivity page = Robolectric.buildActivity(HeepayWXActivity.class, pageIntent).setup().get();
		WebView wv = web(page, "heepay_content_wv");
		assertTrue(shadowOf(wv).getLastLoadedUrl().contains("heepayh5.do"));
		// the page hands over to WeChat, which nothing here opens: a tip, the page stays
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// True means the page handled the link itself rather than letting the WebView load it.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://wap/pay?prepayid=1"));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		assertEquals("亲，当前设备未安装微信，请安装后重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		// result=0 reports failure. Only the page finishes; the chooser stays for another try.
		shadowOf(wv).getWebViewClient().onPageFinished(wv, h5Success + "?result=0");
		assertEquals("onPayment -1 支付失败", Host.awaitLua("onPayment"));
		assertTrue(page.isFinishing());
		assertFalse(main.isFinishing());

		Cocos2dxLuaJavaBridge.received.clear();
		item(main, "jy_paytype_item_wx").performClick();
		Intent again = awaitStarted(main, HeepayWXActivity.class);
		HeepayWXActivity page2 = Robolectric.buildActivity(HeepayWXActivity.class, again).setup().get();
		WebView wv2 = web(page2, "heepay_content_wv");
		shadowOf(wv2).getWebViewClient().onPageFinished(wv2, h5Success + "?result=1");
		// A second success for the same page must not reach the game again.
		shadowOf(wv2).getWebViewClient().onPageFinished(wv2, h5Success + "?result=1"); // reported once
		assertEquals("onPayment 0 ", Host.awaitLua("onPayment"));
		assertEquals(1, Host.lua().size());
		assertTrue(page2.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void alipayNativeUnpaidThenPaid() throws Exception {
		MainPaymentActivity main = chooser("CP-A1", false);
		try {
			item(main, "jy_paytype_item_alipay").performClick();
			// With the default unpaid result, the game gets a failure and the chooser stays open.
			assertEquals("onPayment -1 支付失败", Host.awaitLua("onPayment"));
			assertFalse(main.isFinishing());

			Cocos2dxLuaJavaBridge.received.clear();
			PayTask.setResultStatus("9000"); // the stand-in answers 9000 only for a signed order
			item(main, "jy_paytype_item_alipay").performClick();
			assertEquals("onPayment 0 ", Host.awaitLua("onPayment"));
			assertTrue(main.isFinishing());
		} finally {
			// The result status is static, so it is put back for the other tests.
			PayTask.setResultStatus(PayTask.UNPAID);
		}
	}

	@Test
	public void alipayWapPageForYsdkReachesSuccessUrl() throws Exception {
		MainPaymentActivity main = chooser("CP-W1", false);
		String sdkName = FusionConfigHelper.getInstance().getSdkName();
		// The sdk name read at click time routes Alipay to the wap page. It is restored right
		// after the click.
		FusionConfigHelper.getInstance().setSdkParam("sdk_name", "ysdk");
		try {
			item(main, "jy_paytype_item_alipay").performClick();
		} finally {
			FusionConfigHelper.getInstance().setSdkParam("sdk_name", sdkName);
		}
		Intent pageIntent = awaitStarted(main, BlipayWapActivity.class);
		BlipayWapActivity page = Robolectric.buildActivity(BlipayWapActivity.class, pageIntent).setup().get();
		WebView wv = web(page, "alipay_content_wv");
		assertTrue(shadowOf(wv).getLastLoadedUrl().contains("alipaywap.do"));
		shadowOf(wv).getWebViewClient().onPageFinished(wv, pageIntent.getStringExtra("alipaySuccessUrl") + "&trade_status=TRADE_SUCCESS");
		assertEquals("onPayment 0 ", Host.awaitLua("onPayment"));
		assertTrue(page.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void swiftPassWeChatThroughPayPlugin() throws Exception {
		// The server's WeChat channel applies when the order is placed, so it is reset once the
		// chooser exists.
		server.setWeChatPayType("weixinswiftpass"); // the server's choice of WeChat channel
		MainPaymentActivity main;
		try {
			main = chooser("CP-S1", true);
		} finally {
			server.setWeChatPayType("weixinheepay");
		}
		Intent intent = main.getIntent();
		try {
			item(main, "jy_paytype_item_wx").performClick();
			// With PayPlugin's default unpaid result, the chooser shows a tip, sends no message
			// and stays open.
			pluginAnswers(main, intent.getStringExtra("swiftPassWXPayParams"));
			assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
			assertTrue(Host.lua().isEmpty());
			assertFalse(main.isFinishing());
			// an answer with no extras at all: the same tip
			item(main, "jy_paytype_item_wx").performClick();
			Intent req = shadowOf(main).getNextStartedActivityForResult().intent;
			// Clears earlier toasts, so the next assertion sees a tip caused by this cancelled
			// result.
			ShadowToast.reset();
			shadowOf(main).receiveResult(req, Activity.RESULT_CANCELED, new Intent());
			assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());

			PayPlugin.setResultCode("success");
			item(main, "jy_paytype_item_wx").performClick();
			pluginAnswers(main, intent.getStringExtra("swiftPassWXPayParams"));
			assertEquals("onPayment 0 ", Host.awaitLua("onPayment"));
			assertTrue(main.isFinishing());
		} finally {
			PayPlugin.setResultCode(PayPlugin.UNPAID);
		}
	}

	/**
	 * Takes the intent the chooser started for a result, checks it targets PayPlugin and that its
	 * token_id appears in the swiftPass XML. It then runs PayPlugin and feeds its result code and
	 * intent back to the chooser.
	 */
	private void pluginAnswers(MainPaymentActivity main, String payXml) throws Exception {
		Intent req = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PayPlugin.class.getName(), req.getComponent().getClassName());
		assertTrue(payXml.contains("<token_id>" + req.getStringExtra("token_id") + "</token_id>"));
		ActivityController<PayPlugin> plugin = Robolectric.buildActivity(PayPlugin.class, req).setup();
		shadowOf(main).receiveResult(req, shadowOf(plugin.get()).getResultCode(), shadowOf(plugin.get()).getResultIntent());
		Host.await(() -> true);
	}

	@Test
	public void payType3GoesToTheThirdPartyPay() throws Exception {
		int before = DdStatSDK.calls.size();
		Locale locale = Locale.getDefault();
		// The German locale writes 6,50, so the "6.50" below shows the amount is formatted
		// independently of the device locale.
		Locale.setDefault(Locale.GERMANY); // a device whose decimal mark is a comma
		try {
			pay("CP-T3", "65", 3);
			Host.await(() -> DdStatSDK.calls.size() > before);
		} finally {
			Locale.setDefault(locale);
		}
		String[] call = DdStatSDK.calls.get(DdStatSDK.calls.size() - 1);
		assertEquals("pay", call[0]);
		JSONObject p = new JSONObject(call[1]);
		// The game's order id is replaced by the fusion bill, which starts with FS.
		assertTrue(p.getString("cp_order_id").startsWith("FS")); // the fusion bill
		assertEquals("6.50", p.getString("pay_money"));
		assertEquals("钻石", p.getString("goods_name"));
		// Null: type 3 starts no chooser.
		assertNull(shadowOf(game).getNextStartedActivity()); // no chooser
	}

	@Test
	public void serverRefusals() throws Exception {
		// 1018 with need_relogin: the order is handed to the adapter's own pay, empty
		String uuid = FsLocalSaveHelper.getInstance().getLoginUUID();
		int pays = SFOnlineHelper.pays.size();
		// The prefix makes the login UUID unknown to the server, which answers with the relogin
		// refusal.
		FsLocalSaveHelper.getInstance().setLoginUUID("expired-" + uuid);
		try {
			pay("CP-R1", "65", 1);
			Host.await(() -> SFOnlineHelper.pays.size() > pays);
		} finally {
			FsLocalSaveHelper.getInstance().setLoginUUID(uuid);
		}
		String[] order = SFOnlineHelper.pays.get(pays);
		assertEquals("0", order[0]);
		assertNull(order[3]);
		assertNull(shadowOf(game).getNextStartedActivity());

		// any other refusal: the game gets onPayment -1 with the server's message
		Host.await(() -> !Host.lua().isEmpty());
		Cocos2dxLuaJavaBridge.received.clear();
		// Amount "0" passes the local check, which refuses only negative amounts, and the server
		// refuses it.
		pay("CP-R2", "0", 1);
		assertEquals("onPayment -1 充值金额错误", Host.awaitLua("onPayment"));
		assertEquals("CP-R2", orderSent());
	}

	@Test
	public void payGateAndLocalRefusals() throws Exception {
		// a second pay while the first is on its way is dropped; the first's answer opens the gate again
		int pays = SFOnlineHelper.pays.size();
		String base = SdkUrlConfig.baseUrl;
		// A loopback socket with a backlog of 1 accepts the connection but never answers, so CP-G1
		// stays in flight. Closing it ends the connection.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { // takes the order, never answers
			SdkUrlConfig.baseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/api/";
			pay("CP-G1", "65", 2);
			Host.await(() -> true);
			// Sent while CP-G1 is still in flight, so it is dropped.
			pay("CP-G2", "65", 2);
			Host.await(() -> true);
		} finally {
			SdkUrlConfig.baseUrl = base;
		}
		// the first order's connection drops: retry sends it again, to the server
		Host.awaitNetworkErrorDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.await(() -> SFOnlineHelper.pays.size() > pays);
		assertEquals("CP-G1", orderSent());
		Host.await(() -> true);
		// Exactly one more pay: CP-G2 was never sent.
		assertEquals(pays + 1, SFOnlineHelper.pays.size());

		// a negative amount: tip, no order; the next good pay goes through
		pay("CP-N1", "-10", 2);
		Host.await(() -> "充值金额不能小于0".equals(ShadowToast.getTextOfLatestToast()));
		// No request went out for the negative amount; the last order is still CP-G1.
		assertEquals("CP-G1", orderSent());
		pay("CP-G3", "65", 2);
		Host.await(() -> SFOnlineHelper.pays.size() > pays + 1);
		assertEquals("CP-G3", orderSent());

		// not logged in: tip, no order; after a login the next pay goes through
		FsLocalSaveHelper.getInstance().setLoginUUID("");
		pay("CP-L1", "65", 2);
		Host.await(() -> "暂未登录不可使用充值功能".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("CP-G3", orderSent());
		SDKInterface.doLogin();
		Host.awaitLua("onLogin 0");
		pay("CP-L2", "65", 2);
		Host.await(() -> "CP-L2".equals(orderSent()));
	}
}
