/*
 * Exercises the kkuu register, find-password and users pages against the test server, whose
 * accounts, passwords, phone numbers and verification codes the tests seed and read back. Each
 * test starts the game through KkuuHarness.startGame with the kkuu config on; restore in tearDown
 * puts back the config keys and resets the kkuu singletons. Register is checked for a password
 * mismatch, a taken name and a fresh name. Find-password is checked for a wrong and then a right
 * code. The users page is checked for binding a phone and changing the password, on the server and
 * in the local account table.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import static com.oblelio.fusionsdk.sdks.kkuusdk.floatview.KkuuHarness.*;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.KkuuHarness;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;
import com.oblelio.stub.server.StubServer;
import com.oblelio.testing.Host;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register, find/reset password, users page (bind phone, modify password). */
@RunWith(RobolectricTestRunner.class)
public class KkuuAccountPagesTest {
	/**
	 * addAccount seeds accounts; passwordOf, mobileOf and lastCode read back what the SDK did.
	 */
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

	/** The login screen with one saved account and no auto-login (as after a logout). */
	private ObleLioSDKAcitivity idleLogin(String name, String pwd) throws Exception {
		// The saved row is what the login screen lists and fills.
		saveAccount(game, name, pwd, 1600000000000L);
		// State 1004 is what the tests use for "after a logout": the screen fills the account but
		// does not log in by itself, so the test can move through the pages.
		SdkGlobals.getInstance().setLoginState(1004);
		return KkuuHarness.login(game);
	}

	private static void type(ObleLioSDKAcitivity act, String tag, String text) {
		((EditText) view(act, tag)).setText(text);
	}

	private static String text(ObleLioSDKAcitivity act, String tag) {
		return ((TextView) view(act, tag)).getText().toString();
	}

	/**
	 * Polls rather than asserting at once, because the tip follows an asynchronous server answer.
	 */
	private static void awaitTip(String tip) throws Exception {
		Host.await(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerRefusesTakenNameThenRegistersAndLogsIn() throws Exception {
		server.addAccount("player_taken", "pass123", "");
		ObleLioSDKAcitivity act = idleLogin("player_taken", "pass123");
		tap(page(act), view(act, "login_fragment_register_btn"));
		RegisterFragment reg = (RegisterFragment) page(act);
		type(act, "register_fragment_account_et", "player_fresh");
		type(act, "register_fragment_password_et", "pass456");
		type(act, "register_fragment_password_again_et", "pass457");
		// The two password fields differ, so the screen refuses locally with a tip before sending
		// anything.
		tap(reg, view(act, "register_fragment_register_btn"));
		assertEquals("前后密码不一致", ShadowToast.getTextOfLatestToast());
		type(act, "register_fragment_account_et", "player_taken");
		type(act, "register_fragment_password_again_et", "pass456");
		tap(reg, view(act, "register_fragment_register_btn"));
		// The server refuses the taken name, and the game gets onLogin -1 with the server's
		// message; the existing account's password stays as seeded.
		Host.awaitLua("onLogin -1 账号已存在");
		assertEquals("pass123", server.passwordOf("player_taken"));
		type(act, "register_fragment_account_et", "player_fresh");
		tap(reg, view(act, "register_fragment_register_btn"));
		// A fresh name registers and logs in at once; the login message starts with the account
		// name and '#'.
		assertTrue(Host.awaitLua("onLogin 0").startsWith("onLogin 0 player_fresh#"));
		assertEquals("pass456", server.passwordOf("player_fresh"));
		// The new account is also saved locally with its password encrypted; storedPassword
		// decrypts it to compare.
		assertEquals("pass456", storedPassword(act, "player_fresh"));
		assertTrue(act.isFinishing());
		assertTrue(floatShown());
	}

	@Test
	public void findPasswordSendsCodeResetsAndReturnsToLoginFilled() throws Exception {
		server.addAccount("player_f", "oldpw1", "13800000001");
		// An older saved account, with an earlier time than the one idleLogin saves, so the find
		// page must choose the most recent account, player_f.
		saveAccount(game, "player_e", "earlier1", 1500000000000L);
		ObleLioSDKAcitivity act = idleLogin("player_f", "oldpw1");
		tap(page(act), view(act, "login_fragment_findpassword_tv"));
		FindPasswordFragment find = (FindPasswordFragment) page(act);
		assertEquals("the account last used", "player_f", text(act, "find_psd_fragment_account_et"));
		type(act, "find_psd_fragment_phone_et", "13800000001");
		tap(find, view(act, "find_psd_fragment_verify_code_tv"));
		awaitTip("验证码已发送");
		String code = server.lastCode("13800000001");
		// A leading "1" makes the code wrong whatever its digits are, to test the server's
		// refusal.
		type(act, "find_psd_fragment_verify_code_et", "1" + code);
		type(act, "find_psd_fragment_password_new_et", "newpw2");
		tap(find, view(act, "find_psd_fragment_submit_btn"));
		awaitTip("验证码错误");
		assertEquals("oldpw1", server.passwordOf("player_f"));
		// On a wrong code the same fragment instance stays, so the user can try again.
		assertSame(find, page(act));
		type(act, "find_psd_fragment_verify_code_et", code);
		tap(find, view(act, "find_psd_fragment_submit_btn"));
		awaitTip("密码重置成功");
		assertEquals("newpw2", server.passwordOf("player_f"));
		// After a reset the screen returns to the login page, with the account filled and the
		// password field left empty.
		assertTrue(page(act) instanceof ServiceFragment);
		assertEquals("player_f", text(act, "login_fragment_account_et"));
		assertEquals("", text(act, "login_fragment_password_et"));
	}

	@Test
	public void usersPageBindsPhoneAndModifiesPassword() throws Exception {
		// A plain login with no saved account quick-registers a guest; its name is read from
		// SdkGlobals afterwards.
		KkuuHarness.login(game);
		Host.awaitLua("onLogin 0");
		String guest = SdkGlobals.getInstance().getAccountName();
		ObleLioSDKAcitivity act = openPage(game, 16); // as the float menu's users entry opens it
		UsersFragment users = (UsersFragment) page(act);
		assertEquals("账号名: " + guest, text(act, "users_fragment_account_tv"));

		view(act, "users_fragment_bind_phone_rl").performClick();
		Host.await(() -> true);
		BindPhoneFragment bind = (BindPhoneFragment) page(act);
		assertEquals(guest, text(act, "bind_phone_fragment_account_et"));
		type(act, "bind_phone_fragment_phone_et", "13900000002");
		tap(bind, view(act, "bind_phone_fragment_verify_code_tv"));
		awaitTip("验证码已发送");
		type(act, "bind_phone_fragment_verify_code_et", server.lastCode("13900000002"));
		tap(bind, view(act, "bind_phone_fragment_bind_btn"));
		awaitTip("手机绑定成功");
		assertEquals("13900000002", server.mobileOf(guest));
		// After binding, the screen goes back to the very same users fragment instance.
		Host.await(() -> page(act) == users);

		view(act, "users_fragment_modify_psd_rl").performClick();
		Host.await(() -> true);
		ModifyPasswordFragment modify = (ModifyPasswordFragment) page(act);
		// The old-password field is prefilled with the account's current password, which matches
		// the server's copy.
		assertEquals(server.passwordOf(guest), text(act, "modify_psd_fragment_password_old_et"));
		type(act, "modify_psd_fragment_password_new_et", "newpw77");
		type(act, "modify_psd_fragment_password_again_et", "newpw77");
		tap(modify, view(act, "modify_fragment_none_btn"));
		awaitTip("密码修改成功");
		assertEquals("newpw77", server.passwordOf(guest));
		// The change is written to the local table too, still encrypted.
		assertEquals("newpw77", storedPassword(act, guest));
		Host.await(() -> page(act) == users);
	}
}
