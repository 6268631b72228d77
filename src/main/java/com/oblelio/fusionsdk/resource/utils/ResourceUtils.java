/*
 * Static helpers that apply a Drawable to a view as its background, to a checkbox as its
 * state-driven background, or to an ImageView as its image.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * 为控件设置Drawable（背景、复选框、图片）
 */
public final class ResourceUtils {

	/**
	 * setBackgroundDrawable works on every API level, whereas setBackground needs API 16.
	 */
	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}

	/**
	 * 复选框不显示自带的勾选框，由背景的选中状态表示
	 */
	public static void setCheckBoxBackground(CheckBox checkBox, Drawable drawable) {
		checkBox.setButtonDrawable(android.R.color.transparent);
		setBackground(checkBox, drawable);
	}

	public static void setImageViewSrc(ImageView imageView, Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}
}
