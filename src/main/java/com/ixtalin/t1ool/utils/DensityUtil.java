/*
 * Converts dp to whole pixels and reads the screen's pixel size, all from the context's display
 * metrics.
 */
package com.ixtalin.t1ool.utils;

import android.content.Context;

/**
 * dp to pixels, and the screen size in pixels.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static float getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
