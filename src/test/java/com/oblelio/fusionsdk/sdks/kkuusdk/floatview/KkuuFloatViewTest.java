package com.oblelio.fusionsdk.sdks.kkuusdk.floatview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.BindPhoneFragment;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.GiftFragment;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.HelpFragment;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.ObleLioSDKAcitivity;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.UsersFragment;
import com.oblelio.testing.Host;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The float button - show/hide, drag, snap to the edge when idle, menu -> the SDK pages (gift and help included). */
@RunWith(RobolectricTestRunner.class)
public class KkuuFloatViewTest {
	private AppActivity game;
	private FloatView fv;
	private View button;

	@Before
	public void setUp() throws Exception {
		Host.server();
		game = KkuuHarness.startGame();
	}

	@After
	public void tearDown() throws Exception {
		KkuuHarness.restore();
	}

	private void touch(int action, int x, int y) throws Exception {
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
		button.dispatchTouchEvent(ev);
		ev.recycle();
		Host.await(() -> true);
	}

	/** A tap on the button where it is now, then the menu entry; the SDK screen it starts. */
	private ObleLioSDKAcitivity menu(String entry) throws Exception {
		int x = fv.layoutParams.x + 5;
		touch(MotionEvent.ACTION_DOWN, x, 300);
		touch(MotionEvent.ACTION_UP, x, 300);
		assertTrue(fv.menuDialog.isShowing());
		fv.menuDialog.getWindow().getDecorView().findViewWithTag(entry).performClick();
		assertFalse(fv.menuDialog.isShowing());
		return KkuuHarness.open(game);
	}

	@Test
	public void showHideDragSnapAndMenuPages() throws Exception {
		FusionSDK.getInstance().showFloatView(game, true);
		Host.await(() -> KkuuHarness.floatShown());
		fv = FloatView.getInstance();
		button = fv.floatView.findViewWithTag("float_ib");
		Display display = game.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int size = fv.layoutParams.width;
		assertEquals(0, fv.layoutParams.x);
		assertEquals((int) (display.getHeight() * 0.7), fv.layoutParams.y);
		FusionSDK.getInstance().showFloatView(game, false);
		Host.await(() -> !KkuuHarness.floatShown());
		FusionSDK.getInstance().showFloatView(game, true);
		Host.await(() -> KkuuHarness.floatShown());

		// drag to the right half: follows the finger, then is put at the right edge on release
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		touch(MotionEvent.ACTION_MOVE, 200, 300);
		assertEquals(200 - size / 4, fv.layoutParams.x);
		assertEquals(300 - size, fv.layoutParams.y);
		touch(MotionEvent.ACTION_UP, width - 20, 300);
		assertEquals(width - size, fv.layoutParams.x);
		assertEquals(300 - size / 2, fv.layoutParams.y);
		assertFalse(fv.menuDialog.isShowing());

		// idle: the timer parks it two thirds off the edge (its count pushed near the limit)
		fv.idleTicks = 10;
		Host.await(() -> fv.layoutParams.x == width - size / 3);
		// a tap pulls it back in without opening the menu
		touch(MotionEvent.ACTION_DOWN, width - 5, 300);
		touch(MotionEvent.ACTION_UP, width - 5, 300);
		assertEquals(width - size, fv.layoutParams.x);
		assertFalse(fv.menuDialog.isShowing());

		ObleLioSDKAcitivity act = menu("float_menu_users_ly");
		assertTrue(KkuuHarness.page(act) instanceof UsersFragment);
		act = menu("float_menu_gift_ly");
		assertTrue(KkuuHarness.page(act) instanceof GiftFragment);
		KkuuHarness.view(act, "gift_fragment_back_im").performClick();
		assertTrue(act.isFinishing());
		act = menu("float_menu_switch_ly");
		assertTrue(KkuuHarness.page(act) instanceof BindPhoneFragment);
		act = menu("float_menu_customserver_ly");
		assertTrue(KkuuHarness.page(act) instanceof HelpFragment);
		WebView web = KkuuHarness.view(act, "help_fragment_wv");
		assertEquals("http://sdk.platform.example/api/help.do?fs_app_id=1001&game_id=3001", shadowOf(web).getLastLoadedUrl());

		// the game activity is made anew: the button and its menu go with the new one
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
		Host.awaitLua("onInit 0");
		FusionSDK.getInstance().showFloatView(game, true);
		Host.await(() -> KkuuHarness.floatShown());
		button = fv.floatView.findViewWithTag("float_ib");
		act = menu("float_menu_users_ly");
		assertSame(game, ((ContextWrapper) fv.menuDialog.getContext()).getBaseContext());
		assertTrue(KkuuHarness.page(act) instanceof UsersFragment);
	}
}
