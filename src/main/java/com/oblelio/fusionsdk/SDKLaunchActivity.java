/*
 * Splash screen that shows the drawables game_splash_1 to game_splash_5 that exist, with fade
 * animations, then starts the game activity and finishes itself. onCreate builds the image list
 * and one repeating AlphaAnimation; SplashAnimationListener swaps images on repeats and calls
 * jumpToGame when the animation ends. Without game_splash_1, jumpToGame runs at once. The back key
 * is swallowed, so the splash cannot be left early.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.ArrayList;
import java.util.List;

public class SDKLaunchActivity extends Activity {

	ImageView splashImage;
	private View splashLayout;

	final void jumpToGame(){
		// Default used when the meta-data key is missing; the lookup below overrides it with
		// FS_GAME_ACTIVITY_NAME.
		String value = "org.cocos2dx.lua.AppActivity";
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// A manifest without any meta-data gives no bundle at all.
			value = appInfo.metaData == null ? null : appInfo.metaData.getString("FS_GAME_ACTIVITY_NAME");
			if(value == null){
				value = "org.cocos2dx.lua.AppActivity";
			}
			startActivity(new Intent(this, Class.forName(value)));
			overridePendingTransition(0, 0);
		} catch (ClassNotFoundException e) {
			JyLog.e("未找到对应游戏Activity类:"+value, e);
		} catch (PackageManager.NameNotFoundException e) {
			JyLog.e("未找到对应游戏Activity类:"+value, e);
		}
		// finish runs even when the class or package lookup failed, so the launcher closes either
		// way.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int id = getResources().getIdentifier("game_splash_1", "drawable", getApplicationInfo().packageName);
		if (id != 0) {
			splashLayout = CustomResourceMgmt.getInstance(this).getLayout("jy_game_splash_layout");
			setContentView(splashLayout);

			List<Drawable> splashList = new ArrayList<Drawable>();
			for (int i = 1; i <= 5; i++) {
				id = getResources().getIdentifier("game_splash_" + i, "drawable", getApplicationInfo().packageName);
				// Only ids that are found are added, so gaps in the numbering close up; a null
				// drawable keeps its slot and is skipped when shown.
				if (id != 0) {
					Drawable splash = CustomResourceMgmt.getInstance(this).getDrawable("game_splash_" + i, false);
					splashList.add(splash);
				}
			}
			if (splashList.size() > 0) {
				AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setRepeatMode(Animation.REVERSE);
				// REVERSE repeats make each image one fade-in plus one fade-out, so n images need
				// 2n passes and 2n-1 repeats; with 3 images that is 5 repeats and 6 seconds at
				// 1000 ms each.
				anim.setRepeatCount(2 * (splashList.size()) - 1);
				anim.setDuration(1000);
				anim.setFillAfter(true);

				splashImage = (ImageView)splashLayout.findViewWithTag("image_view_splash");
				if (splashList.get(0) != null) {
					ResourceUtils.setImageViewSrc(splashImage, splashList.get(0));
				}
				splashImage.setAnimation(anim);

				anim.setAnimationListener(new SplashAnimationListener(this, splashList));
			} else {
				jumpToGame();
			}
		} else {
			jumpToGame();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// No transition animation while leaving for the game.
		overridePendingTransition(0, 0);
		super.onPause();
	}
}
