/*
 * Shared helpers for the Robolectric tests. They start a local HTTP server on the port named by
 * the app's remote server URL and return its Store. They switch the shadowed connectivity between
 * online and offline, and they pump the main looper until a condition holds. They also log in
 * through the real login screen. logIn relies on waitUntil so the background login request can
 * finish. useNetwork resets NetworkUtil's cached instance, so it belongs before any code asks
 * NetworkUtil about connectivity.
 */
package com.ixtalin.t1ool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.ixtalin.t1ool.common.ui.LoginVerifyActivity;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.common.ui.widget.LoginHelper;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.utils.NetworkUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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
		// The port is read from the same resource the app uses, so the server and the app agree; a
		// URL with ":8080" gives 8080, and a URL without an explicit port makes Uri.getPort return
		// -1.
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.web_server_url_remote)).getPort();
		return StandInServer.start(port).getStore();
	}

	/**
	 * Puts the device on or off the network. NetworkUtil keeps the ConnectivityManager of the
	 * first context it was given, so it is made anew for this test's application.
	 */
	public static void useNetwork(boolean online) throws Exception {
		// Reflection reaches the private static mInstance, so clearing it makes the getInstance
		// call below bind to the current test application.
		Field instance = NetworkUtil.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		// The mobile entry is emptied so that only the Wi-Fi state set just above decides whether
		// the device counts as online.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// The instance is rebuilt only after both shadow entries are set, so it sees the new state
		// from its first use.
		NetworkUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Runs the main looper, with its clock, until the condition holds; background tasks run
	 * meanwhile.
	 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The deadline is 15 seconds of real time, not looper time, because background threads run
		// on the real clock.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each round advances the looper clock by 100 ms, so delayed posts and timeouts in the
			// app fire; the 20 ms sleep below gives background threads real time to post their
			// results back.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			// The condition is checked before the deadline, so a condition that turns true in the
			// last slow round still counts.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Logs in through the login screen, as LoginHelper's gate opens it from the main screen. */
	public static LoginVerifyActivity logIn(String account, String password) throws Exception {
		return logIn(Robolectric.buildActivity(MainActivity.class).setup().get(), account, password);
	}

	/**
	 * Logs out, then in through the login screen that the main screen's gate opens; its result
	 * goes back there.
	 */
	public static LoginVerifyActivity logIn(MainActivity host, String account, String password) throws Exception {
		// Forcing the logged-out state means the gate always starts the login screen instead of
		// letting the caller through.
		Cookies.setIsLogin(false);
		new LoginHelper(host).loginCheck(null);
		// The intent the gate started is read back and reused both to build the login screen and
		// to route its result.
		Intent asked = shadowOf(host).getNextStartedActivity();
		LoginVerifyActivity login = Robolectric.buildActivity(LoginVerifyActivity.class, asked).setup().get();
		// Setting the calling activity gives the login screen a caller, as a real
		// startActivityForResult would, so its setResult has somewhere to go.
		shadowOf(login).setCallingActivity(host.getComponentName());
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// The login request runs in the background, and the screen finishes itself when it is
		// done.
		waitUntil(login::isFinishing);
		// The login screen's result code and intent are delivered to the host together with the
		// original request intent, as onActivityResult would receive them.
		shadowOf(host).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		return login;
	}
}
