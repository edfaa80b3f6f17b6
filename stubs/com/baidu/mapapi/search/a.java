// Stand-in for the Baidu map SDK's search set-up (com.baidu.mapapi.search.a): init with a
// context, a() releases it.
package com.baidu.mapapi.search;

import android.content.Context;

public class a {

	private static Context context;

	public static void a(Context c) {
		context = c;
	}

	public static void a() {
		context = null;
	}
}
