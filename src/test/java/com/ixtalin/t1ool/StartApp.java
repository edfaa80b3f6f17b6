/*
 * Follows the launch from the welcome screen through every activity it starts. A guide screen is
 * closed by its button and answered with RESULT_OK, and the first other screen started is kept.
 * That screen's visible texts are printed, and it is drawn at 480 by 800 into a bitmap that is
 * written as PNG.
 */
package com.ixtalin.t1ool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtalin.t1ool.common.ui.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its users do, with Robolectric as the Android host: the server stand-in,
 * the application, the launcher and the start flow on to the screen it leads to, whose texts
 * are printed and whose picture is written to target/start-screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppTestSupport.startServer();
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		Activity screen = welcome.get();
		// The loop ends only when a screen other than the guide is started. Each pass moves the
		// main looper clock on by 500 ms so delayed posts run, and the 50 ms sleep gives
		// background threads time to post their results.
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// getNextStartedActivity removes the intent it returns, so each start is handled once.
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				Thread.sleep(50);
				continue;
			}
			// The class comes from the intent's component, and the intent is passed on so the new
			// screen gets its extras.
			ActivityController<? extends Activity> started = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			if (!next.getComponent().getClassName().endsWith("SoftwareGuideActivity")) {
				screen = started.get();
				break;
			}
			// The first-run guide: its button closes it and the welcome screen goes on.
			System.out.println("== 引导页: " + texts(started.get().getWindow().getDecorView()));
			// Pausing, clicking, delivering the result and resuming mirrors a real return from the
			// guide, so the welcome screen's result handling runs before it resumes and goes on.
			welcome.pause();
			started.get().findViewById(R.id.btn_guide_start).performClick();
			shadowOf(screen).receiveResult(next, Activity.RESULT_OK, null);
			welcome.resume();
		}
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(root));
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The EXACTLY specs force the root to 480 by 800. Without measure and layout the views
		// keep zero size and draw nothing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(picture));
		File file = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== picture: " + file.getAbsolutePath());
	}

	/**
	 * Collects visible texts depth first as "[text] ". It skips views that are not VISIBLE,
	 * together with their children, and TextViews whose text is empty. For example, a visible
	 * layout holding the texts "A" and "" and a GONE "B" gives "[A] ".
	 */
	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			return text.length() == 0 ? "" : "[" + text + "] ";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
