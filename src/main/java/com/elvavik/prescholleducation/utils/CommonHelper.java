/*
 * Keeps the one open ProgressDialog in a static field. showProgress closes any earlier dialog
 * first, then builds and shows a new one on the calling thread. closeProgress captures the current
 * dialog and dismisses it later on the main thread through the Handler.
 */
package com.elvavik.prescholleducation.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One progress dialog at a time; closeProgress may be called from any thread.
 */
public class CommonHelper {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static ProgressDialog progress;

	public static void showProgress(Context context, String message) {
		closeProgress();
		progress = new ProgressDialog(context);
		progress.setMessage(message);
		progress.show();
	}

	public static void closeProgress() {
		final ProgressDialog dialog = progress;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
					// Clears the field only if no newer dialog has replaced it, so a late close
					// does not drop a dialog shown after it.
					if (progress == dialog) {
						progress = null;
					}
				}
			}
		});
	}
}
