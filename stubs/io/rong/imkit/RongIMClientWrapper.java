// Stand-in for RongCloud IMKit 2.x's RongIMClientWrapper: keeps the connection status listener.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper {

	private static RongIMClient.ConnectionStatusListener connectionStatusListener;

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}
}
