package com.ixtalin.t1ool;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import standin.server.Store;
import standin.server.StandInServer;

/**
 * What the tests and the start share: the server stand-in on the port the app's setting names,
 * and waiting for the app's background work.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the server stand-in once, where R.string.web_server_url_remote points. */
	public static Store startServer() {
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.web_server_url_remote)).getPort();
		return StandInServer.start(port).getStore();
	}

	/** Runs the main looper until the condition holds; background tasks run meanwhile. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
