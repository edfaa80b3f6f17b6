// Stand-in for the Hikvision demo's UIUtil: a short toast.
package com.util;

import android.content.Context;
import android.widget.Toast;

public class UIUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
