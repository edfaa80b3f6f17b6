// Stand-in for the Baidu map SDK's engine message registry (com.baidu.platform.comjni.engine.a):
// a(id, handler) registers a handler for a message id, b(id, handler) unregisters it.
package com.baidu.platform.comjni.engine;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a {

	private static final Map<Integer, List<Handler>> handlers = new HashMap<Integer, List<Handler>>();

	public static synchronized void a(int id, Handler handler) {
		List<Handler> list = handlers.get(id);
		if (list == null) {
			list = new ArrayList<Handler>();
			handlers.put(id, list);
		}
		if (!list.contains(handler)) {
			list.add(handler);
		}
	}

	public static synchronized void b(int id, Handler handler) {
		List<Handler> list = handlers.get(id);
		if (list != null) {
			list.remove(handler);
		}
	}
}
