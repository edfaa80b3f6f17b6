/*
 * Builds each screen with Robolectric, acts on the dialog it shows, and checks which activity it
 * starts next by reading the shadow's started-activity queue. Only the relogin test starts the
 * server, because it goes on to a real login.
 */
package com.ixtalin.t1ool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.ixtalin.t1ool.common.ui.DialogActivity;
import com.ixtalin.t1ool.common.ui.ExitActivity;
import com.ixtalin.t1ool.common.ui.LoginVerifyActivity;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.common.ui.UserLicenseActivity;
import com.ixtalin.t1ool.jpush.PushDispatchActivity;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The licence page, the system alerts and the push dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Test
	public void theLicencePageShowsTheBundledLicence() {
		UserLicenseActivity licence = Robolectric.buildActivity(UserLicenseActivity.class).setup().get();
		// The WebView shadow records the last URL it was given, so this checks which bundled asset
		// was loaded, not what the page shows.
		assertEquals("file:///android_asset/user_license.html",
				shadowOf((WebView) licence.findViewById(R.id.wv_license)).getLastLoadedUrl());
	}

	@Test
	public void loggedInElsewhereReloginOpensTheMainScreenAfterLogin() throws Exception {
		AppTestSupport.useNetwork(true);
		// The network and server are set up before any screen is built, and the profile processor
		// is asked for its URL after that. The returned value is not kept.
		AppTestSupport.startServer();
		UserProfileProcessor.getInstance().getServerUrl();
		// Type 3 selects the logged-in-elsewhere alert, which the exit test below also uses.
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class,
				new Intent().putExtra("type", 3)).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的账号在其他设备上登录", shadowOf(alert).getMessage().toString());
		// In this alert the negative button relogs in and the positive one exits. Idling the
		// looper lets work posted by the click start the next activity.
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent relogin = shadowOf(dialog).getNextStartedActivity();
		assertEquals(LoginVerifyActivity.class.getName(), relogin.getComponent().getClassName());
		// This is a bitmask test, so only FLAG_ACTIVITY_CLEAR_TASK has to be set. Any other flags
		// don't matter.
		assertTrue((relogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

		LoginVerifyActivity login = Robolectric.buildActivity(LoginVerifyActivity.class, relogin).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText("13800000002");
		((EditText) login.findViewById(R.id.et_password)).setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		// The login talks to the server, so the test blocks until the login screen finishes before
		// it reads what the screen started.
		AppTestSupport.waitUntil(login::isFinishing);
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// getIntExtra falls back to 0, so a missing LOGIN_TYPE fails this check.
		assertEquals(1, main.getIntExtra("LOGIN_TYPE", 0));
	}

	@Test
	public void loggedInElsewhereExitLogsOut() {
		// The session is marked logged in first, so the assertion below shows that the exit button
		// cleared it.
		Cookies.setIsLogin(true);
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class,
				new Intent().putExtra("type", 3)).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Cookies.isLogin());
		assertEquals(ExitActivity.class.getName(),
				shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPushAlertIsShownThenTheMainScreenOpens() {
		// The message carries an alert: prefix, and the dialog is expected to show only the text
		// after it.
		PushDispatchActivity push = Robolectric.buildActivity(PushDispatchActivity.class,
				new Intent().putExtra(JPushInterface.EXTRA_MESSAGE, "alert:明天放假")).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("明天放假", shadowOf(alert).getMessage().toString());
		// Dismissing the dialog, with no button press, is what must lead on to the main screen.
		alert.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(),
				shadowOf(push).getNextStartedActivity().getComponent().getClassName());
	}
}
