/*
 * Drives SDKLaunchActivity under Robolectric. One test checks the splash image and that back is
 * swallowed, then waits for the launcher to finish and start the default game activity. The other
 * sets the FS_GAME_ACTIVITY_NAME meta-data to choose which activity starts, then removes all
 * meta-data to get the default again.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.oblelio.testing.Host;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher's splash fades, back is swallowed, then the game activity starts. */
@RunWith(RobolectricTestRunner.class)
public class SDKLaunchActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	@Test
	public void splashThenDefaultGameActivity() throws Exception {
		// Only create runs here, so the back-key check happens before start and resume.
		ActivityController<SDKLaunchActivity> controller = Robolectric.buildActivity(SDKLaunchActivity.class).create();
		SDKLaunchActivity launcher = controller.get();
		// The splash is found by its view tag, so the test does not depend on a resource id.
		ImageView splash = launcher.getWindow().getDecorView().findViewWithTag("image_view_splash");
		assertNotNull("splash shows game_splash_1", splash.getDrawable());
		assertTrue("back swallowed", launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse("still on the splash", launcher.isFinishing());
		// Bringing the activity to visible lets the splash sequence run on to its end.
		controller.start().resume().visible();
		Host.await(() -> launcher.isFinishing());
		// getNextStartedActivity returns the intent the launcher passed to startActivity.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void metaDataNamesTheGameActivity() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The package info is edited in place, so the next launcher that is built reads the
		// changed meta-data.
		ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
				.applicationInfo;
		info.metaData.putString("FS_GAME_ACTIVITY_NAME", Cocos2dxActivity.class.getName());
		SDKLaunchActivity launcher = Robolectric.buildActivity(SDKLaunchActivity.class).setup().get();
		Host.await(() -> launcher.isFinishing());
		assertEquals(Cocos2dxActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

		// a manifest with no meta-data at all: the default game activity
		info.metaData = null;
		// A second launcher is needed because the first has already finished; this one reads the
		// null meta-data.
		SDKLaunchActivity again = Robolectric.buildActivity(SDKLaunchActivity.class).setup().get();
		Host.await(() -> again.isFinishing());
		assertEquals(AppActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
