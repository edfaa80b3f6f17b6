// Stand-in for the Hikvision demo's DebugLog: error lines go to the Android log.
package com.util;

import android.util.Log;

public class DebugLog {

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
