// Stand-in for the Baidu map SDK's utils set-up (com.baidu.mapapi.utils.a): keeps the context.
package com.baidu.mapapi.utils;

import android.content.Context;

public class a {

	private static Context context;

	public static void a(Context c) {
		context = c;
	}
}
