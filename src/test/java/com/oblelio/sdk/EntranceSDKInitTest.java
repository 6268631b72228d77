/*
 * Starts the game activity under Robolectric and checks how init reacts to the SDK config. The
 * config decides the channel adapter (sdk_name), the channel tag given to the third-party stats,
 * the base URL, the debug warning, the activation request and crash reporting. setUp loads the
 * app's config and snapshots the KEYS values, and tearDown writes them back with
 * SdkUrlConfig.baseUrl and the engine channel id, so each test may change the shared config
 * singleton. Results come from the Lua callbacks Host collects, from the calls recorded by
 * DdStatSDK and SFOnlineHelper, and from the last requests the local server received.
 */
package com.oblelio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ddyouxi.statsdk.DdStatSDK;
import com.oblelio.fusionsdk.config.SdkUrlConfig;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.stub.server.StubServer;
import com.oblelio.testing.Host;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Init through the game activity (AppActivity -> EntranceSDK -> FusionSDK) and its branches. */
@RunWith(RobolectricTestRunner.class)
public class EntranceSDKInitTest {
	/**
	 * The config parameters tests here change; only these are saved and restored, so a test that
	 * sets any other key must restore it itself.
	 */
	private static final String[] KEYS = { "sdk_name", "platform_tag", "fs_sdk_url", "is_debug", "is_bugly", "stat_3rd_sdk" };
	private final Map<String, String> saved = new HashMap<String, String>();
	/**
	 * Captured when the test instance is built, before the test body runs, so tearDown can undo
	 * the base URL a test derives from fs_sdk_url.
	 */
	private final String savedBaseUrl = SdkUrlConfig.baseUrl;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		// Cleared so awaitLua matches only callbacks from this test's starts, not an onInit left
		// by an earlier test.
		Cocos2dxLuaJavaBridge.received.clear();
		FusionConfigHelper config = FusionConfigHelper.getInstance();
		// Loads the app's config before the snapshot so saved holds the shipped values rather than
		// whatever an earlier test left in the singleton.
		config.setSdkConfig(RuntimeEnvironment.getApplication());
		for (String key : KEYS) {
			saved.put(key, config.getSdkParam(key));
		}
	}

	@After
	public void tearDown() {
		for (String key : KEYS) {
			FusionConfigHelper.getInstance().setSdkParam(key, saved.get(key));
		}
		SdkUrlConfig.baseUrl = savedBaseUrl;
		// Emptied so a later start falls back to the config's platform_tag instead of the engine
		// tag set in channelTagFromEngineElseConfig.
		Cocos2dxActivity.channelID = "";
	}

	private static AppActivity startGame() {
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** The channel_tag the third-party stats were initialised with by the latest init, or null if none since `from`. */
	private static String statChannel(int from) throws Exception {
		List<String[]> calls = DdStatSDK.calls;
		synchronized (calls) {
			// Walks backward so the newest initStat wins, and stops at from, the list size taken
			// before the start, so older starts are ignored; the lock keeps the list from changing
			// during the scan.
			for (int i = calls.size() - 1; i >= from; i--) {
				if ("initStat".equals(calls.get(i)[0])) {
					return new JSONObject(calls.get(i)[1]).getString("channel_tag");
				}
			}
		}
		return null;
	}

	@Test
	public void shippedConfigInitsTheYijieChannel() throws Exception {
		// Sizes taken before the start so the assertions see only calls this start adds.
		int sf = SFOnlineHelper.calls.size();
		int stats = DdStatSDK.calls.size();
		startGame();
		assertEquals("onInit 0 ", Host.awaitLua("onInit"));
		assertTrue(SFOnlineHelper.calls.subList(sf, SFOnlineHelper.calls.size()).contains("onCreate"));
		assertEquals("yijie", statChannel(stats));
		assertNull("no debug warning", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unknownSdkNameFailsInit() throws Exception {
		FusionConfigHelper.getInstance().setSdkParam("sdk_name", "nosuch");
		try {
			startGame();
			assertEquals("onInit -1 ", Host.awaitLua("onInit"));
		} finally {
			// put a channel adapter back for whoever runs next
			FusionConfigHelper.getInstance().setSdkParam("sdk_name", saved.get("sdk_name"));
			startGame();
		}
	}

	@Test
	public void channelTagFromEngineElseConfig() throws Exception {
		FusionConfigHelper.getInstance().setSdkParam("platform_tag", "cfg_tag");
		int stats = DdStatSDK.calls.size();
		startGame();
		Host.awaitLua("onInit 0");
		assertEquals("cfg_tag", statChannel(stats));

		// Set after the first start while platform_tag is still "cfg_tag"; the second start
		// reporting "engine_tag" shows the engine value takes precedence over the config.
		Cocos2dxActivity.channelID = "engine_tag";
		stats = DdStatSDK.calls.size();
		startGame();
		assertEquals("engine_tag", statChannel(stats));
	}

	@Test
	public void debugBuglyActivationAndStatsSettings() throws Exception {
		FusionConfigHelper config = FusionConfigHelper.getInstance();
		// fs_sdk_url set: it becomes the base URL with a trailing "/"; no debug warning for "false";
		// no crash reporting for a value other than "1"; no stats without stat_3rd_sdk.
		String base = server.baseUrl();
		// Drops the server URL's last character, its trailing "/", so a URL ending in "…port"
		// shows init adds the "/" back to match base.
		config.setSdkParam("fs_sdk_url", base.substring(0, base.length() - 1));
		config.setSdkParam("is_bugly", "true");
		config.setSdkParam("stat_3rd_sdk", null);
		int stats = DdStatSDK.calls.size();
		startGame();
		Host.awaitLua("onInit 0");
		assertEquals(base, SdkUrlConfig.baseUrl);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(statChannel(stats));
		assertEquals("crash reporting not started", "unknown", CrashReport.getAppChannel());

		// no fs_sdk_url: activation request; is_debug (any case of "true"): the warning; is_bugly "1"
		config.setSdkParam("fs_sdk_url", "");
		config.setSdkParam("is_debug", "TRUE");
		config.setSdkParam("is_bugly", "1");
		// the crash reporter's own uploads go to the stand-in, not out of the machine
		CrashReport.setServerUrl(base + "bugly.do");
		// Held by reference so the wait below detects a new activation request by identity, even
		// if its content equals the old one.
		final JSONObject before = server.lastRequest("activation.do");
		startGame();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(warning);
		assertTrue(warning.isShowing());
		assertEquals("现在是debug模式,请勿上线！否则后果自负!", shadowOf(warning).getMessage().toString());
		assertFalse(shadowOf(warning).isCancelable());
		Host.await(() -> server.lastRequest("activation.do") != before);
		assertEquals("yijie", server.lastRequest("activation.do").getString("sdk_name"));
		// Only the suffix is fixed by this test; the actual channel is the failure message.
		assertTrue(CrashReport.getAppChannel(), CrashReport.getAppChannel().endsWith("_yijie_1001"));
	}
}
