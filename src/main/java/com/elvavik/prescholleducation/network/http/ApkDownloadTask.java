/*
 * Downloads an APK in the background, shows its progress as whole percents on an ongoing
 * notification, and opens the package installer on the saved file when it finishes. download()
 * starts an AsyncTask whose worker thread calls DownloadMgr.getNetAppApk; the listener's fractions
 * are published to the UI thread, filtered in onProgressUpdate, then passed to
 * updateDownloadProgressNotification. The notification, its manager and the throttle timestamp are
 * fields shared by these callbacks. They are created on the first shown update and cleared when
 * progress reaches 100 or the download fails. A null file from the worker, whether returned or
 * caused by an exception, is handled as a failure.
 */
package com.elvavik.prescholleducation.network.http;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.utils.UiTools;
import com.ixtalin.t1ool.utils.UniqueIdUtil;

import java.io.File;

public class ApkDownloadTask {
	private Notification mCurrentNotification;
	private NotificationManager mNotificationManager;
	private long lastUpdateNotificationTime = 0;
	/**
	 * One id per task instance, so every notify and cancel call targets the notification this task
	 * posted.
	 */
	private final int NOTIFICATION_ID = UniqueIdUtil.getNotificationId();
	private String titleString;
	private Activity activity;

	public ApkDownloadTask(Activity activity) {
		this.activity = activity;
	}

	public void download(final String url, final String title) {
		titleString = title;

		new AsyncTask<Void, Double, File>() {

			// Last percent shown; only increases reach the notification, e.g. fractions 0.412 then
			// 0.418 both give 41, so the second is dropped.
			private int currentPercent = 0;

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected File doInBackground(Void... v) {
				File netAppApk = null;

				try {
					netAppApk = DownloadMgr.getInstance().getNetAppApk(
							activity,
							url,
							new DownloadMgr.onDownloadProgressChangedListener() {

								@Override
								public void onDownloadProgressChanged(
										double percentInDouble) {
									// Called on the worker thread; publishProgress delivers the
									// value to onProgressUpdate on the UI thread.
									publishProgress(percentInDouble);
								}
							});

				} catch (Exception e) {
					// Any failure leaves netAppApk null, which onPostExecute reports as a download
					// error.
					e.printStackTrace();
				}

				return netAppApk;
			}

			@Override
			protected void onProgressUpdate(Double... values) {
				Double percentD = values[0];
				// Values outside (0, 1] are skipped, which covers the negative or infinite
				// fractions produced when the content length is unknown (-1) or zero.
				if (percentD > 0 && percentD <= 1) {
					percentD = percentD * 100;

					if ((percentD.intValue() - currentPercent) > 0) {
						currentPercent = percentD.intValue();
						updateDownloadProgressNotification(currentPercent);
					}
				}
			}

			@Override
			protected void onPostExecute(File result) {
				if (result != null) {
					install(result);
				} else {
					if (mNotificationManager != null) {
						mNotificationManager.cancel(NOTIFICATION_ID);
					}
					mCurrentNotification = null;
					UiTools.showToast(activity, "文件下载出错！");
				}
			}

		}.execute();

	}

	/**
	 * 更新通知栏进度条
	 * 
	 * @param percent
	 */
	protected void updateDownloadProgressNotification(int percent) {
		// At 100 the notification is removed rather than redrawn, just before the installer is
		// opened.
		if (percent == 100) {
			if (mNotificationManager != null) {
				mNotificationManager.cancel(NOTIFICATION_ID);
			}
			mCurrentNotification = null;
		} else {
			// The first call only records the time; later calls within 300 ms of the last shown
			// update return early, and since currentPercent has already advanced, that percent is
			// not sent again.
			if (lastUpdateNotificationTime == 0) {
				lastUpdateNotificationTime = System.currentTimeMillis();
			} else {
				if ((System.currentTimeMillis() - lastUpdateNotificationTime) < 300) {
					return;
				}
			}

			lastUpdateNotificationTime = System.currentTimeMillis();

			// The first shown update builds the notification with a custom RemoteViews layout;
			// later updates only rewrite the text view and re-post the same object.
			if (mCurrentNotification == null) {
				if (mNotificationManager == null) {
					mNotificationManager = (NotificationManager) activity
							.getSystemService(Context.NOTIFICATION_SERVICE);
				}
				Notification n = new Notification();
				n.icon = R.drawable.ic_launcher;
				n.tickerText = titleString;
				PendingIntent pi = PendingIntent.getBroadcast(activity,0, new Intent("com.ixtalin.t1ool.hello"),PendingIntent.FLAG_UPDATE_CURRENT);
				n.flags |= n.defaults;
				RemoteViews view = new RemoteViews(
						activity.getPackageName(),
						R.layout.layout_notification_base);
				view.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
				view.setTextViewText(R.id.title, titleString);
				view.setTextViewText(
						R.id.text,
						activity.getString(R.string.current_percent_progress,
								percent + "") + "%");
				n.contentView = view;
				n.contentIntent = pi;
				// Marks the notification as ongoing, so it stays until cancelled in code.
				n.flags |= Notification.FLAG_ONGOING_EVENT;
				mNotificationManager.notify(NOTIFICATION_ID, n);
				mCurrentNotification = n;
			} else {
				mCurrentNotification.contentView
						.setTextViewText(
								R.id.text,
								activity.getString(
										R.string.current_percent_progress,
										percent + "") + "%");
				mNotificationManager.notify(NOTIFICATION_ID,
						mCurrentNotification);
			}
		}
	}

	private void install(File newApkFile) {
		// Views the file as a package archive through a file URI so the system installer handles
		// it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(newApkFile),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
