// Stand-in for the Baidu map SDK's engine (com.baidu.platform.comapi.a_2): a(Context) accepts a
// non-null context, a() starts, b() stops, c() releases; there is no real engine behind it.
package com.baidu.platform.comapi;

import android.content.Context;

public class a_2 {

	private Context context;
	private boolean started;

	public boolean a(Context c) {
		context = c;
		return c != null;
	}

	public boolean a() {
		started = context != null;
		return started;
	}

	public boolean b() {
		started = false;
		return true;
	}

	public void c() {
		started = false;
		context = null;
	}
}
