/*
 * Returns the screen width in pixels from the context's display metrics, read anew on every call.
 */
package com.ixtalin.t1ool.utils;

import android.content.Context;

/**
 * Screen width, read once and kept for the grid adapters.
 */
public class Utility {

	public static int screenWidth;

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
