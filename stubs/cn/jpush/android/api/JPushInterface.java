// Stand-in for the JPush SDK's JPushInterface: no push service; the alias is kept in memory
// and local notifications are posted straight to the device's NotificationManager.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.Collections;

public class JPushInterface {

	/** Bundle key of a custom push message's text. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static volatile String alias;

	/**
	 * Nothing is started here, unlike JPush's init, which starts the push service and registers
	 * the device.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Keeps the alias and answers success (code 0) through the callback on the main thread.
	 */
	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		// The result is always code 0, posted to the main thread, unlike JPush, which answers only
		// after its server replies and gives a non-zero code on failure.
		alias = newAlias;
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, newAlias, Collections.<String>emptySet());
			}
		});
	}

	/**
	 * Posts the notification at once with its title, content and id; tapping it opens the
	 * app's launcher screen. The builder id, broadcast time and extras are not used.
	 */
	public static void addLocalNotification(Context context, JPushLocalNotification notification) {
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(notification.getTitle())
				.setContentText(notification.getContent())
				.setTicker(notification.getContent())
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, 0));
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify((int) notification.getNotificationId(), builder.getNotification());
	}
}
