/*
 * Wraps Toast.makeText with LENGTH_SHORT and shows the toast at once.
 */
package com.elvavik.prescholleducation.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the screens.
 */
public class ZtActivityTools {

	public static void toastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
