package com.oblelio.fusionsdk.sdks.kkuusdk.floatview;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.oblelio.fusionsdk.database.SdkDatabaseHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.ObleLioSDKAcitivity;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.testing.Host;
import com.sdk.luaadapter.SDKInterface;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Support for the kkuu tests (not a test): the kkuu channel switched on in the loaded config and
 * the game inited through it, then everything put back; the login screen as the SDK opens it;
 * saved accounts; the float button's state.
 */
public final class KkuuHarness {
	private static final String[] KEYS = { "sdk_name", "kkuu_game_id" };
	private static final String[] saved = new String[2];

	private KkuuHarness() {
	}

	/** kkuu config on, kkuu state fresh, the game activity created: init reaches the game. */
	public static AppActivity startGame() throws Exception {
		Host.server();
		Cocos2dxLuaJavaBridge.received.clear();
		FusionConfigHelper cfg = FusionConfigHelper.getInstance();
		for (int i = 0; i < KEYS.length; i++) {
			saved[i] = cfg.getSdkParam(KEYS[i]);
		}
		cfg.setSdkParam("sdk_name", "kkuu");
		cfg.setSdkParam("kkuu_game_id", "3001");
		resetKkuu();
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		Host.awaitLua("onInit 0");
		Cocos2dxLuaJavaBridge.received.clear();
		return game;
	}

	public static void restore() throws Exception {
		resetKkuu();
		for (int i = 0; i < KEYS.length; i++) {
			FusionConfigHelper.getInstance().setSdkParam(KEYS[i], saved[i]);
		}
	}

	private static void resetKkuu() throws Exception {
		FloatView.getInstance().release();
		forget(FloatView.class);
		// it keeps the first application context of the JVM; each test has its own application
		forget(CustomResourceMgmt.class);
		SdkGlobals.clearInstance();
	}

	private static void forget(Class<?> singleton) throws Exception {
		Field f = singleton.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The game's login call, and the SDK screen it asks for, created. */
	public static ObleLioSDKAcitivity login(Activity game) throws Exception {
		SDKInterface.doLogin();
		return open(game);
	}

	/** Creates the SDK screen that the activity asked to start last. */
	public static ObleLioSDKAcitivity open(Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		Host.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(ObleLioSDKAcitivity.class, next[0]).setup().get();
	}

	public static ObleLioSDKAcitivity openPage(Activity from, int fragmentType) {
		Intent intent = new Intent(from, ObleLioSDKAcitivity.class).putExtra("fragment_type", fragmentType);
		return Robolectric.buildActivity(ObleLioSDKAcitivity.class, intent).setup().get();
	}

	/** The page (fragment) the SDK screen shows now. */
	public static Object page(ObleLioSDKAcitivity act) {
		return act.getSupportFragmentManager().findFragmentById(view(act, "container").getId());
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Activity act, String tag) {
		View v = act.getWindow().getDecorView().findViewWithTag(tag);
		assertNotNull(tag, v);
		return (T) v;
	}

	/** A click as the user makes it: the screens drop clicks within 500 ms of the last. */
	public static void tap(Object fragment, View v) throws Exception {
		Field f = fragment.getClass().getDeclaredField("lastClickTime");
		f.setAccessible(true);
		f.setLong(fragment, 0L);
		v.performClick();
		Host.await(() -> true);
	}

	/** Saves an account row as the login screen does: password encrypted. */
	public static void saveAccount(Activity act, String name, String pwd, long time) {
		SQLiteDatabase db = new SdkDatabaseHelper(act).getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("account", name);
		v.put("game_id", 3001);
		v.put("last_login_time", String.valueOf(time));
		v.put("game_pwd", JyUtil.parseByte2HexStr(JyUtil.encrypt(pwd, "jysdk")));
		db.insert("jyid_game", null, v);
		db.close();
	}

	/** The stored last login time of an account. */
	public static String storedLoginTime(Activity act, String name) {
		SQLiteDatabase db = new SdkDatabaseHelper(act).getReadableDatabase();
		Cursor c = db.query("jyid_game", new String[] { "last_login_time" }, "account=?", new String[] { name }, null, null, null);
		try {
			return c.moveToNext() ? c.getString(0) : null;
		} finally {
			c.close();
			db.close();
		}
	}

	/** The stored password of an account, decrypted; null if no row. Fails if stored in clear. */
	public static String storedPassword(Activity act, String name) {
		SQLiteDatabase db = new SdkDatabaseHelper(act).getReadableDatabase();
		Cursor c = db.query("jyid_game", new String[] { "game_pwd", "game_id" }, "account=?", new String[] { name }, null, null, null);
		try {
			if (!c.moveToNext()) {
				return null;
			}
			if (c.getInt(1) != 3001) {
				return "game_id " + c.getInt(1);
			}
			return new String(JyUtil.decrypt(JyUtil.parseHexStr2Byte(c.getString(0)), "jysdk"));
		} finally {
			c.close();
			db.close();
		}
	}

	public static boolean floatShown() {
		FloatView fv = FloatView.getInstance();
		return fv.floatView != null && fv.floatView.isShown();
	}
}
