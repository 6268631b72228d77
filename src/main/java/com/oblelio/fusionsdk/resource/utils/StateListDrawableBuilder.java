/*
 * Builds a StateListDrawable from asset images. The constructor loads the default image, and each
 * setter loads one more state image through the shared AssetsUtil and returns the builder for
 * chaining. create then assembles the states. Setters may run in any order, and a state that is
 * never set stays null.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 由assets中的图片构建状态Drawable：默认、按下、选中、按下且选中
 */
public final class StateListDrawableBuilder {
	private AssetsUtil assetsUtil;
	private Drawable defaultDrawable;
	private Drawable pressDrawable;
	private Drawable checkedDrawable;
	private Drawable pressCheckedDrawable;

	public StateListDrawableBuilder(Context context, String defaultPath) {
		this.assetsUtil = AssetsUtil.getInstance(context);
		this.defaultDrawable = assetsUtil.getDrawable(defaultPath);
	}

	public StateListDrawableBuilder setPressDrawable(String path) {
		this.pressDrawable = assetsUtil.getDrawable(path);
		return this;
	}

	public StateListDrawableBuilder setCheckedDrawable(String path) {
		this.checkedDrawable = assetsUtil.getDrawable(path);
		return this;
	}

	public StateListDrawableBuilder setPressCheckedDrawable(String path) {
		this.pressCheckedDrawable = assetsUtil.getDrawable(path);
		return this;
	}

	/**
	 * Missing images are left out; the default state is added last so it matches only when no
	 * other state does.
	 */
	public StateListDrawable create() {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first entry whose states all match, so pressed-and-checked
		// must come before the single-state entries; placed after them, a pressed checked box
		// would show the checked image.
		drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_checked }, pressCheckedDrawable);
		drawable.addState(new int[] { android.R.attr.state_checked }, checkedDrawable);
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
		drawable.addState(new int[0], defaultDrawable);
		return drawable;
	}
}
