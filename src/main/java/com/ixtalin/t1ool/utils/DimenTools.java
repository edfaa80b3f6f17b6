/*
 * Converts dp to pixels by multiplying by the display density and truncating toward zero, e.g. 15
 * dp at density 1.5 gives 22.5, so 22.
 */
package com.ixtalin.t1ool.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DimenTools {
    public static int getPxFromDp(WindowManager wm, int dpValue){
    	DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return (int) (dpValue * dm.density);
    }
    
    /**
     * Same calculation, taking the WindowManager from the context.
     */
    public static int getPxFromDp(Context context, int dpValue){
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return (int) (dpValue * dm.density);
    }
}
