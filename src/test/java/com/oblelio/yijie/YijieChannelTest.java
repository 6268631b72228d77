/*
 * Drives SDK paths on the yijie channel as the game does, through AppActivity and the static
 * SDKInterface calls. The tests check what reaches the channel helper, the Reyun and stats
 * trackers, the third-party components and the game's Lua. setUp clears every recorded call list
 * so each test reads only its own calls, and launch waits for a successful init first. Static
 * SFOnlineHelper flags (paid, hasExiter) switch the channel's answers and are reset in finally
 * blocks, as are config and manifest changes, since both outlive a test. Dialogs are read and
 * clicked only after idling the main looper.
 */
package com.oblelio.yijie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.ddyouxi.statsdk.DdStatSDK;
import com.oblelio.fsthirdcomponents.FsThirdUtils;
import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;
import com.oblelio.testing.Host;
import com.reyun.sdk.ReYunTrack;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Login, pay, logout, lifecycle, role reports and exit on the shipped yijie channel (SFOnlineHelper stand-in), driven as the game
 * does: org.cocos2dx.lua.AppActivity + SDKInterface; the kkuu channel only for its no-login logout
 * and the game's own exit view.
 */
@RunWith(RobolectricTestRunner.class)
public class YijieChannelTest {
	/**
	 * Manifest metadata key for the channel id; reyunOnlyOnItsChannelWithKey edits it in the app's
	 * package info.
	 */
	private static final String CHANNEL = "com.snowfish.channelid";

	@Before
	public void setUp() throws Exception {
		Host.server();
		Cocos2dxLuaJavaBridge.received.clear();
		SFOnlineHelper.calls.clear();
		SFOnlineHelper.pays.clear();
		SFOnlineHelper.roleData.clear();
		SFOnlineHelper.data.clear();
		ReYunTrack.calls.clear();
		DdStatSDK.calls.clear();
		FsThirdUtils.calls.clear();
	}

	private static ActivityController<AppActivity> launch() throws Exception {
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		Host.awaitLua("onInit 0");
		return game;
	}

	private static String pay(String amount) throws Exception {
		// Cleared because awaitLua returns the first matching callback, so an older onPayment
		// would otherwise be returned.
		Cocos2dxLuaJavaBridge.received.clear();
		// extension's third field is the pay type: 2 = the channel adapter's own pay
		SDKInterface.doPayment("3", "三服", "勇者", "r1", "10", "2", "0", "", "cp1", "元宝", "p1", "60元宝", amount, "g1",
				"http://cp.example/notify", "a#b#2");
		return Host.awaitLua("onPayment");
	}

	/**
	 * Keeps only the names listed in keep, in recorded order and with repeats, so sequences can be
	 * compared while other calls and all arguments are ignored.
	 */
	private static List<String> names(List<String[]> calls, String... keep) {
		List<String> out = new ArrayList<String>();
		for (String[] call : calls) {
			if (Arrays.asList(keep).contains(call[0])) {
				out.add(call[0]);
			}
		}
		return out;
	}

	private static AlertDialog dialog() {
		// Idles the main looper first so a dialog the SDK posted is shown before the latest one is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int which) {
		// Idles after the click so work the button's handler posts has run before assertions.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Init, login, pay unpaid/paid, logout and lifecycle through SFOnlineHelper. */
	@Test
	public void yijieLoginPayLogoutAndLifecycle() throws Exception {
		ActivityController<AppActivity> game = launch();
		assertEquals("onCreate", SFOnlineHelper.calls.get(0));
		assertTrue(ReYunTrack.calls.contains("initWithKeyAndChannelId reyun_app_key_1001 {44812DC5-583A86FC}"));

		SDKInterface.doLogin();
		String login = Host.awaitLua("onLogin");
		// The pattern takes an "sf" plus digits id and a hex token; the backreference \1 requires
		// the third field to repeat that same id after "yijie_", followed by "|1.0".
		Matcher m = Pattern.compile("onLogin 0 (sf\\d+)#([0-9a-f]+)#yijie_\\1\\|1\\.0#").matcher(login);
		assertTrue(login, m.matches());
		assertEquals("the app's label", "tzcq", Host.server().lastRequest("loginCheck.do").getString("app_name"));
		JSONObject detail = Host.server().lastRequest("loginCheck.do").getJSONObject("account_detail");
		assertEquals("{8A1F0C2D-5B7E3A90}", detail.getString("appId"));
		assertEquals("{44812DC5-583A86FC}", detail.getString("channelId"));
		// The token handed to the game in the login string is the one sent to the server in
		// account_detail.
		assertEquals(m.group(2), detail.getString("token"));

		// the channel answers unpaid by default: the amount reaches it in fen, the game gets -1
		assertEquals("onPayment -1 unpaid", pay("60"));
		String[] order = SFOnlineHelper.pays.get(0);
		// "60" becomes 600 fen here and 6.0 CNY for Reyun below, so the doPayment amount is read
		// in tenths of a yuan.
		assertEquals("600", order[0]);
		assertEquals("元宝", order[1]);
		assertEquals("1", order[2]);
		// order[3] is the order number, the same one Reyun receives in setPaymentStart.
		assertTrue(order[3], order[3].startsWith("FS"));
		assertTrue(order[4], order[4].endsWith("/api/notify.do"));
		assertEquals("r1", Host.server().lastRequest("payOrder.do").getString("role_id"));
		assertTrue(ReYunTrack.calls.contains("setPaymentStart " + order[3] + " NotStatistics CNY 6.0"));
		assertTrue(names(FsThirdUtils.calls, "onPaySuccess").isEmpty());

		// Reset in finally so a failed assertion cannot leave later payments answered as paid.
		SFOnlineHelper.paid = true;
		try {
			assertEquals("onPayment 0 ", pay("328"));
		} finally {
			SFOnlineHelper.paid = false;
		}
		order = SFOnlineHelper.pays.get(1);
		assertEquals("to the nearest fen", "3280", order[0]);
		assertTrue(ReYunTrack.calls.contains("setPayment " + order[3] + " NotStatistics CNY 32.8"));
		assertEquals(Arrays.asList("onPaySuccess"), names(FsThirdUtils.calls, "onPaySuccess"));

		SDKInterface.doLoginout();
		assertEquals("onLoginout 0 ", Host.awaitLua("onLoginout"));
		assertTrue(SFOnlineHelper.calls.contains("logout"));

		// Cleared so the lifecycle lists below compare exactly.
		SFOnlineHelper.calls.clear();
		FsThirdUtils.calls.clear();
		// The two expected lists differ only in the third entry: the channel gets onRestart where
		// the components get onStart.
		game.pause().stop().restart().resume().pause().stop().destroy();
		assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onPause", "onStop", "onDestroy"),
				SFOnlineHelper.calls);
		assertEquals(Arrays.asList("onPause", "onStop", "onStart", "onResume", "onPause", "onStop", "onDestroy"),
				names(FsThirdUtils.calls, "onPause", "onStop", "onStart", "onResume", "onDestroy"));
	}

	/** Reyun starts only for its one channel id (case and spaces ignored) and a non-empty key. */
	@Test
	public void reyunOnlyOnItsChannelWithKey() throws Exception {
		FusionConfigHelper config = FusionConfigHelper.getInstance();
		String key = config.getSdkParam("reyun_app_key");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Bundle meta = shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData;
		String channel = meta.getString(CHANNEL);
		try {
			// The empty key and then a channel id off by one character must both start no Reyun;
			// the exact single-entry list at the end shows neither launch recorded anything.
			config.setSdkParam("reyun_app_key", "");
			launch();
			config.setSdkParam("reyun_app_key", key);
			meta.putString(CHANNEL, "{44812DC5-583A86FD}");
			launch();
			// a manifest that names no channel id: the channel's own refusal, once, and no Reyun
			meta.remove(CHANNEL);
			Cocos2dxLuaJavaBridge.received.clear();
			// Built directly because launch would wait for "onInit 0", which this start never
			// sends.
			Robolectric.buildActivity(AppActivity.class).setup();
			Host.awaitLua("onInit -1");
			assertEquals(Arrays.asList("onInit -1 "), Host.lua());
			assertTrue(ReYunTrack.calls.toString(), ReYunTrack.calls.stream().noneMatch(c -> c.startsWith("initWithKeyAndChannelId")));

			// Lower case with a trailing space still matches; Reyun receives the upper-case
			// trimmed id.
			meta.putString(CHANNEL, "{44812dc5-583a86fc }");
			launch();
			assertEquals(Arrays.asList("initWithKeyAndChannelId " + key + " {44812DC5-583A86FC}"), ReYunTrack.calls);
		} finally {
			config.setSdkParam("reyun_app_key", key);
			meta.putString(CHANNEL, channel);
		}
	}

	/** Status table 0..5 -> dataType, what the adapter computes, stats and components. */
	@Test
	public void roleReportsThroughStatusTable() throws Exception {
		ActivityController<AppActivity> game = launch();
		// Statuses 0 to 5 for the same role r9; the text after "#" in the last argument becomes
		// roleCTime.
		for (int status = 0; status <= 5; status++) {
			SDKInterface.notifyAttrRoleInfo(String.valueOf(status), "0", "", "勇者", "r9", "0", "3", "0", "", "x#1700000000");
		}
		// Waits for all six submitData calls, since they arrive asynchronously.
		Host.await(() -> names(FsThirdUtils.calls, "submitData").size() == 6);

		List<Integer> types = new ArrayList<Integer>();
		for (String[] call : FsThirdUtils.calls) {
			if (call[0].equals("submitData")) {
				types.add(new JSONObject(call[1]).getInt("data_type"));
			}
		}
		// Status 0..5 map, in this order, to these data types.
		assertEquals(Arrays.asList(GameRoleInfo.COMMIT_SELECT_SERVER, GameRoleInfo.COMMIT_LOGIN, GameRoleInfo.COMMIT_REGISTER, GameRoleInfo.COMMIT_LOGOUT, GameRoleInfo.COMMIT_CREATE_ROLE, GameRoleInfo.COMMIT_LEVEL_UP), types);

		// only data types 1, 2, 3 reach setData; only 3 (enter server) sets role data
		assertEquals(1, SFOnlineHelper.roleData.size());
		assertArrayEquals(new String[] { "r9", "勇者", "0", "1", "" }, SFOnlineHelper.roleData.get(0));
		List<String> scenes = new ArrayList<String>();
		for (String[] d : SFOnlineHelper.data) {
			scenes.add(d[0]);
		}
		assertEquals(Arrays.asList("enterServer", "createrole", "levelup"), scenes);
		// The enter-server report built from status data; its values are checked field by field.
		JSONObject enter = new JSONObject(SFOnlineHelper.data.get(0)[1]);
		assertEquals("r9", enter.getString("roleId"));
		assertEquals("1", enter.getString("roleLevel"));
		assertEquals("1", enter.getString("zoneId"));
		assertEquals("一服", enter.getString("zoneName"));
		assertEquals("无帮派", enter.getString("partyName"));
		assertEquals("3", enter.getString("vip"));
		assertEquals("0", enter.getString("balance"));
		assertEquals("1700000000", enter.getString("roleCTime"));

		// Only the login and create reports reach the stats, in that order.
		assertEquals(Arrays.asList("statLoginRole", "statCreateRole"), names(DdStatSDK.calls, "statLoginRole", "statCreateRole"));
		assertTrue(ReYunTrack.calls.contains("setLoginSuccessBusiness r9"));
		assertTrue(ReYunTrack.calls.contains("setRegisterWithAccountID r9"));

		// a creation time in ms reaches the channel in s; a real server id stays
		GameRoleInfo role = new GameRoleInfo();
		role.setDataType(GameRoleInfo.COMMIT_LEVEL_UP);
		role.setRoleID("r9");
		role.setServerID(7);
		role.setCreateRoleTime(1700000000123L);
		FusionSDK.getInstance().submitGameRoleInfo(game.get(), role);
		// The loop left three entries, so the fourth is this level-up.
		Host.await(() -> SFOnlineHelper.data.size() == 4);
		JSONObject levelup = new JSONObject(SFOnlineHelper.data.get(3)[1]);
		// 1700000000123 ms becomes 1700000000 s, the 123 ms dropped.
		assertEquals("1700000000", levelup.getString("roleCTime"));
		// Server id 7 passes through as zoneId "7", unlike the "1" of the status-table reports.
		assertEquals("7", levelup.getString("zoneId"));
	}

	/** Exit on yijie: the SDK's own confirm when the channel has no exit UI, else the channel's exit. */
	@Test
	public void yijieExit() throws Exception {
		launch();
		SDKInterface.doShowExitView();
		AlertDialog confirm = dialog();
		assertEquals("退出确认", shadowOf(confirm).getTitle().toString());
		click(confirm, AlertDialog.BUTTON_POSITIVE); // 继续
		// The positive button on the confirm keeps playing, so no exit callback reaches Lua.
		assertFalse(Host.lua().toString(), Host.lua().contains("exit 0 "));

		SDKInterface.doShowExitView();
		AlertDialog again = dialog();
		// A second request builds a new dialog rather than reusing the dismissed one.
		assertNotSame(confirm, again);
		assertEquals("退出游戏", again.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		click(again, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("exit 0 ", Host.awaitLua("exit"));
		assertTrue(ReYunTrack.calls.contains("exitSdk"));

		Cocos2dxLuaJavaBridge.received.clear();
		// With an exit UI on the channel, the channel's exit answers and no new dialog appears;
		// assertSame below shows the latest dialog is still the earlier one.
		SFOnlineHelper.hasExiter = true;
		try {
			SDKInterface.doShowExitView();
			assertEquals("exit 0 ", Host.awaitLua("exit"));
		} finally {
			SFOnlineHelper.hasExiter = false;
		}
		assertSame(again, dialog());
		// Three exit calls on the channel, one for each doShowExitView, including the two that
		// ended in the SDK's own dialog.
		assertEquals(3, SFOnlineHelper.calls.stream().filter("exit"::equals).count());
	}

	/** The kkuu channel without a login: logout tells the game nothing; no adapter exit flow -> the game's own exit view. */
	@Test
	public void kkuuLogoutWithoutLoginAndGameExitView() throws Exception {
		FusionConfigHelper config = FusionConfigHelper.getInstance();
		String gameId = config.getSdkParam("kkuu_game_id");
		try {
			config.setSdkParam("sdk_name", "kkuu");
			config.setSdkParam("kkuu_game_id", "1");
			// Cleared before and after so kkuu's globals from one run do not carry into the next.
			SdkGlobals.clearInstance();
			ActivityController<AppActivity> game = launch();

			SDKInterface.doLoginout();
			SDKInterface.doShowExitView();
			AlertDialog exit = dialog();
			assertEquals("提示", shadowOf(exit).getTitle().toString());
			// Logout without a login sends no onLoginout, and nothing reaches the yijie helper on
			// this channel.
			assertFalse(Host.lua().toString(), Host.lua().toString().contains("onLoginout"));
			assertTrue(SFOnlineHelper.calls.isEmpty());

			click(exit, AlertDialog.BUTTON_POSITIVE); // 确定
			// The game's own exit view finishes the activity directly, with no exit callback to
			// Lua.
			assertTrue(game.get().isFinishing());
			assertFalse(Host.lua().toString().contains("exit"));
		} finally {
			// Restored to "yijie", the shipped channel the other tests expect.
			config.setSdkParam("sdk_name", "yijie");
			config.setSdkParam("kkuu_game_id", gameId);
			SdkGlobals.clearInstance();
		}
	}
}
