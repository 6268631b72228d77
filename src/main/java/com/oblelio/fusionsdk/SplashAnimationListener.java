/*
 * Animation callback for the splash: it counts repeats to switch images and starts the game when
 * the whole animation ends.
 */
package com.oblelio.fusionsdk;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.oblelio.fusionsdk.resource.utils.ResourceUtils;

import java.util.List;

final class SplashAnimationListener implements Animation.AnimationListener {
	final SDKLaunchActivity launchActivity;
	final List<Drawable> images;
	int frameIndex;

	SplashAnimationListener(SDKLaunchActivity launchActivity, List<Drawable> images) {
		this.launchActivity = launchActivity;
		this.images = images;
		frameIndex = 0;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		launchActivity.jumpToGame();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		frameIndex++;
		// every second repeat (after the fade-out) switches to the next splash image
		if (frameIndex % 2 == 0) {
			// With 3 images, repeats 1 to 5 give frameIndex 1 to 5; 2 shows image 1 and 4 shows
			// image 2, each at the start of a fade-in.
			Drawable image = images.get(frameIndex / 2);
			if (image != null) {
				ResourceUtils.setImageViewSrc(launchActivity.splashImage, image);
			}
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
