package com.oblelio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblelio.fusionsdk.SDKLaunchActivity;
import com.oblelio.testing.Host;
import com.sdk.luaadapter.SDKInterface;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (README): the app under Robolectric with the server stand-in up. SDKApplication,
 * the launcher's splash to its end, then the game activity, which inits the SDK; then what the
 * game's Lua does first, a login (after a successful init). Prints every callback the game's Lua receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.server();
		ActivityController<SDKLaunchActivity> launcher = Robolectric.buildActivity(SDKLaunchActivity.class).setup();
		Host.await(() -> launcher.get().isFinishing());
		Intent next = shadowOf(launcher.get()).getNextStartedActivity();
		System.out.println("launcher finished, starting " + next.getComponent().getClassName());
		Robolectric.buildActivity(AppActivity.class, next).setup();
		try {
			if (Host.awaitLua("onInit").startsWith("onInit 0")) {
				SDKInterface.doLogin();
				Host.awaitLua("onLogin");
			}
		} finally {
			for (String call : Host.lua()) {
				System.out.println("game Lua received: " + call);
			}
		}
	}
}
