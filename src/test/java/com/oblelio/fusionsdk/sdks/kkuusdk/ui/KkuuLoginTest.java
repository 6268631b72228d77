/*
 * Exercises the kkuu login screen. It covers quick registration of a guest on the first login,
 * saved accounts listed newest first and logged in automatically, local input checks, a server
 * refusal, back and close, and a logout followed by a new quick registration. Results are read
 * from messages the game receives over the Lua bridge, from toasts and screen fields, and from the
 * local account table. Each test starts from KkuuHarness.startGame, and tearDown restores the
 * config and the kkuu singletons.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import static com.oblelio.fusionsdk.sdks.kkuusdk.floatview.KkuuHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.KkuuHarness;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.AccountInfo;
import com.oblelio.stub.server.StubServer;
import com.oblelio.testing.Host;
import com.sdk.luaadapter.SDKInterface;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The kkuu login screen, and the kkuu logout after a login. */
@RunWith(RobolectricTestRunner.class)
public class KkuuLoginTest {
	private StubServer server;
	private AppActivity game;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		game = KkuuHarness.startGame();
	}

	@After
	public void tearDown() throws Exception {
		KkuuHarness.restore();
	}

	private static ServiceFragment loginPage(ObleLioSDKAcitivity act) {
		return (ServiceFragment) page(act);
	}

	private static String text(ObleLioSDKAcitivity act, String tag) {
		return ((EditText) view(act, tag)).getText().toString();
	}

	@Test
	public void guestIsQuickRegisteredLoggedInAndSaved() throws Exception {
		ObleLioSDKAcitivity act = KkuuHarness.login(game);
		String msg = Host.awaitLua("onLogin 0");
		// The guest name is kkuu_ plus eight digits, then a 32-hex field, then the same name
		// prefixed again by kkuu_ with a '|' part, each followed by '#'. For example: "onLogin 0
		// kkuu_12345678#<32 hex>#kkuu_kkuu_12345678|x#".
		Matcher m = Pattern.compile("onLogin 0 (kkuu_\\d{8})#[0-9a-f]{32}#kkuu_\\1\\|[^#]+#").matcher(msg);
		assertTrue(msg, m.matches());
		String guest = m.group(1);
		assertEquals(guest, text(act, "login_fragment_account_et"));
		// The locally saved password, once decrypted, equals the one the server holds for the
		// guest.
		assertEquals(server.passwordOf(guest), storedPassword(act, guest));
		assertTrue(act.isFinishing());
		assertTrue(floatShown());
	}

	@Test
	public void savedAccountsListedNewestFirstFilledAndAutoLoggedIn() throws Exception {
		server.addAccount("player_old", "oldpass1", "");
		server.addAccount("player_new", "newpass2", "");
		// Two different login times, so the list order can be checked: player_new has the larger
		// one.
		saveAccount(game, "player_old", "oldpass1", 1600000000000L);
		saveAccount(game, "player_new", "newpass2", 1700000000000L);
		// a device with shared storage: a first visit (no auto-login) copies the accounts there and
		// the next one copies them back, each with its own login time
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SdkGlobals.getInstance().setLoginState(1004);
		KkuuHarness.login(game);
		SdkGlobals.getInstance().setLoginState(1000);
		ObleLioSDKAcitivity act = KkuuHarness.login(game);
		// The older account's time comes back unchanged after the round trip through shared
		// storage.
		assertEquals("1600000000000", storedLoginTime(act, "player_old"));
		// the newest account is filled (password decrypted) and its login is on its way
		assertEquals("player_new", text(act, "login_fragment_account_et"));
		assertEquals("newpass2", text(act, "login_fragment_password_et"));
		tap(loginPage(act), view(act, "login_fragment_more_account_im"));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewWithTag("pop_list");
		// Both saved accounts are listed, with the larger login time first.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("player_new", ((AccountInfo) list.getAdapter().getItem(0)).getAccountName());
		assertEquals("player_old", ((AccountInfo) list.getAdapter().getItem(1)).getAccountName());
		// The automatic login that started when the screen opened ends as a success for
		// player_new.
		assertTrue(Host.awaitLua("onLogin").startsWith("onLogin 0 player_new#"));
		assertTrue(act.isFinishing());
		assertTrue(floatShown());
	}

	@Test
	public void badInputTipsRefusalBackAndCloseCancel() throws Exception {
		server.addAccount("player_one", "rightpw1", "");
		saveAccount(game, "player_one", "rightpw1", 1600000000000L);
		SdkGlobals.getInstance().setLoginState(1004); // after a logout: the screen fills, no auto-login
		ObleLioSDKAcitivity act = KkuuHarness.login(game);
		ServiceFragment page = loginPage(act);
		// Each case is account, password and expected tip: either field under six characters, a
		// password with '_', and an account with '-'.
		String[][] cases = { { "abcde", "rightpw1", "账号和密码不能少于6位" }, { "player_one", "12345", "账号和密码不能少于6位" },
				{ "player_one", "right_pw1", "密码只能为数字和字母" }, { "player-one", "rightpw1", "账号只能为数字、字母和_" } };
		for (String[] c : cases) {
			((EditText) view(act, "login_fragment_account_et")).setText(c[0]);
			((EditText) view(act, "login_fragment_password_et")).setText(c[1]);
			tap(page, view(act, "login_fragment_login_btn"));
			// The message names the input pair, so a failure shows which case broke.
			assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
		}
		((EditText) view(act, "login_fragment_account_et")).setText("player_one");
		((EditText) view(act, "login_fragment_password_et")).setText("wrongpw1");
		tap(page, view(act, "login_fragment_login_btn"));
		// Only this well-formed but wrong password reaches the server, and the game gets its
		// refusal.
		Host.awaitLua("onLogin -1 密码错误");
		assertEquals("the account service's refusal is shown", "密码错误", ShadowToast.getTextOfLatestToast());
		// A first back press only shows a press-again tip and keeps the screen open.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		// The close icon finishes the screen.
		tap(page, view(act, "login_fragment_delete_im"));
		assertTrue(act.isFinishing());
		Host.await(() -> true);
		// no request went out for the bad input: only the refusal and the two cancels reached the game
		assertEquals(Arrays.asList("onLogin -1 密码错误", "onLogin -1 登录取消", "onLogin -1 登录取消"), Host.lua());
	}

	@Test
	public void logoutOnceThenQuickRegisterBesideASavedAccount() throws Exception {
		KkuuHarness.login(game);
		String first = Host.awaitLua("onLogin 0");
		Cocos2dxLuaJavaBridge.received.clear();
		// A second logout with no login in between adds no message, as the next assertion shows.
		SDKInterface.doLoginout();
		Host.awaitLua("onLoginout 0");
		SDKInterface.doLoginout();
		Host.await(() -> true);
		assertEquals(Arrays.asList("onLoginout 0 "), Host.lua());

		// after the logout the screen shows the saved guest and waits; the quick button makes a new guest
		ObleLioSDKAcitivity act = KkuuHarness.login(game);
		Host.await(() -> true);
		// After the logout, opening the screen sends nothing: no automatic login happens.
		assertEquals(Arrays.asList("onLoginout 0 "), Host.lua());
		tap(loginPage(act), view(act, "login_fragment_quick_btn"));
		String second = Host.awaitLua("onLogin 0");
		assertTrue(second, second.matches("onLogin 0 kkuu_\\d{8}#.*"));
		// The part before the first '#' is "onLogin 0 name", so differing parts mean a different
		// guest.
		assertNotEquals(first.split("#")[0], second.split("#")[0]);
		assertTrue(act.isFinishing());
	}
}
