/*
 * Runs the welcome screen under Robolectric in three starts: a first run through the guide to the
 * main screen, a later run with the network off, and a run whose server fetch fails. nextStarted
 * polls until the screen starts something. The checks read the server addresses the app stored in
 * Cookies.
 */
package com.ixtalin.t1ool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.common.ui.SoftwareGuideActivity;
import com.ixtalin.t1ool.common.ui.WelcomeActivity;
import com.ixtalin.t1ool.model.Cookies;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The start flow from the launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	/**
	 * The port is whatever follows the last colon of the app's remote server string; for example,
	 * a value ending in ":8080" gives "8080".
	 */
	private static final String PORT = RuntimeEnvironment.getApplication().getString(R.string.web_server_url_remote)
			.replaceAll(".*:", "");

	/**
	 * Tests turn the network off or stop the server, so both are restored after each one.
	 */
	@After
	public void online() throws Exception {
		AppTestSupport.useNetwork(true);
		AppTestSupport.startServer();
	}

	private static Intent nextStarted(final Activity activity) throws Exception {
		// A one-element array carries the intent out of the lambda, which cannot assign a local.
		// getNextStartedActivity also removes the intent from the queue.
		final Intent[] next = new Intent[1];
		AppTestSupport.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void firstRunShowsTheGuideThenFetchesTheServersAndOpensTheMainScreen() throws Exception {
		AppTestSupport.useNetwork(true);
		AppTestSupport.startServer();
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent guide = nextStarted(welcome.get());
		assertEquals(SoftwareGuideActivity.class.getName(), guide.getComponent().getClassName());

		Activity guideScreen = Robolectric.buildActivity(SoftwareGuideActivity.class, guide).setup().get();
		welcome.pause();
		guideScreen.findViewById(R.id.btn_guide_start).performClick();
		// The guide's own result code is handed back to the paused welcome screen before it
		// resumes, as on a real return.
		shadowOf(welcome.get()).receiveResult(guide, shadowOf(guideScreen).getResultCode(), null);
		welcome.resume();

		Intent main = nextStarted(welcome.get());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + PORT + "/lxmSchool/lxmSchool", Cookies.getWebSvr());
		assertEquals("http://127.0.0.1:" + PORT + "/lxmSchool/lxmOther", Cookies.getWebSvrOther());
		assertEquals("http://127.0.0.1:" + PORT + "/upload", Cookies.getWebSvrUpload());
		assertTrue(welcome.get().isFinishing());
		Robolectric.buildActivity(MainActivity.class, main).setup();
	}

	@Test
	public void offlineItGoesOnWithTheSavedServers() throws Exception {
		Cookies.saveBeenUsed();
		Cookies.setWebSvr("127.0.0.1:" + PORT + "/lxmSchool/lxmSchool");
		AppTestSupport.useNetwork(false);
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(MainActivity.class.getName(), nextStarted(welcome.get()).getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + PORT + "/lxmSchool/lxmSchool", Cookies.getWebSvr());
	}

	@Test
	public void aFailedServerFetchStaysOnTheWelcomeScreen() throws Exception {
		Cookies.saveBeenUsed();
		AppTestSupport.useNetwork(true);
		AppTestSupport.startServer();
		// Stopping the server right after starting it makes the fetch fail.
		StandInServer.running().stop();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(welcome.getString(R.string.alert_network_connect_fail), ShadowToast.getTextOfLatestToast());
		// Three seconds of looper time pass with nothing started: the screen stays open, and no
		// address is saved, which leaves getWebSvr empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertFalse(welcome.isFinishing());
		assertEquals("", Cookies.getWebSvr());
	}
}
