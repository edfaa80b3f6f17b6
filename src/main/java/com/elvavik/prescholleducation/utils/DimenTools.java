/*
 * Converts dp to pixels by multiplying by the default display's density and cutting off the
 * fraction. For example, 3 dp at density 1.5 gives 4 px, since 4.5 is truncated. The two overloads
 * differ only in where the WindowManager comes from.
 */
package com.elvavik.prescholleducation.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DimenTools {

	public static int getPxFromDp(WindowManager wm, int dp) {
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return (int) (dp * dm.density);
	}

	public static int getPxFromDp(Context c, int dp) {
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return (int) (dp * dm.density);
	}
}
