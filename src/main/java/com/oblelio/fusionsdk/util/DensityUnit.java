/*
 * Converts density-independent sizes to pixels using the system display metrics.
 */
package com.oblelio.fusionsdk.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸单位换算，如 DensityUnit.dip.toPx(32.0F)
 */
public enum DensityUnit {
	dip(TypedValue.COMPLEX_UNIT_DIP);

	private final int unit;

	DensityUnit(int unit) {
		this.unit = unit;
	}

	public int toPx(float value) {
		// Adding 0.5 and then truncating rounds positive values: 10 dip at density 1.33 is 13.3,
		// plus 0.5 gives 13.8, and the cast gives 13.
		return (int) (TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics()) + 0.5F);
	}
}
