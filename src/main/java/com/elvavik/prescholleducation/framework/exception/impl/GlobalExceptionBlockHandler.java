/*
 * Decides whether an auth or session failure should stop the flow, and shows a system-alert dialog
 * when it does. handleException always rethrows. handleBlockException rethrows any type other than
 * AuthFailException and SessionInvalidateException, which leaves LoadableAsyncTask's continuePass
 * true. For those two types, it returns false only when the force-alert flag is set, after showing
 * the matching dialog. Cancelling either dialog exits the application through
 * PreSchoolEducationApplication when an instance exists.
 */
package com.elvavik.prescholleducation.framework.exception.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.elvavik.prescholleducation.PreSchoolEducationApplication;
import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.framework.exception.AuthFailException;
import com.elvavik.prescholleducation.framework.exception.ExceptionHandler;
import com.elvavik.prescholleducation.framework.exception.SessionInvalidateException;

/**
 * @ClassName: GlobalExceptionBlockHandler
 * @Description: 全局性异常处理
 */
@SuppressLint("InlinedApi")
public class GlobalExceptionBlockHandler implements ExceptionHandler {

	private Activity activity;

	public GlobalExceptionBlockHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleException(Exception exception) throws Exception {
		// 其他异常不阻断处理
		throw exception;
	}

	/**
	 * Built once per handler instance and reused; later calls only show it again if it is hidden.
	 */
	private AlertDialog wrongAuthAlertDialog;

	private AlertDialog loginConflictdialog;

	@Override
	public boolean handleBlockException(Exception exception) throws Exception {
		// true lets the caller go on; it is set to false only when a dialog has been shown.
		boolean stopHandle = true;

		if (exception instanceof AuthFailException) {
			if (((AuthFailException) exception).isNeedForceAlert()) {
				showAuthErrorDialog();
				stopHandle = false;
			}
		} else if (exception instanceof SessionInvalidateException) {
			if (((SessionInvalidateException) exception).isNeedForceAlert()) {
				showSessionInvalidateDialog();
				stopHandle = false;
			}
		} else {
			// Other types are rethrown unchanged, so the caller's previous continue decision
			// stands.
			throw exception;
		}

		return stopHandle;
	}

	protected void showAuthErrorDialog() {
		if (wrongAuthAlertDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示：");
			builder.setMessage(R.string.alert_wrong_auth);
			builder.setPositiveButton(R.string.relogin,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (PreSchoolEducationApplication.getInstance() != null) {
						PreSchoolEducationApplication.getInstance().exit();
					}
				}
			});
			wrongAuthAlertDialog = builder.create();
			// Makes the dialog a system alert window rather than an ordinary window of the
			// activity.
			wrongAuthAlertDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		if (!wrongAuthAlertDialog.isShowing()) {
			wrongAuthAlertDialog.show();
		}
	}

	protected void showSessionInvalidateDialog() {
		// Unlike the auth dialog, this one is rebuilt and shown whenever none exists or the last
		// one is hidden; a dialog that is already showing is left alone.
		if (loginConflictdialog == null || !loginConflictdialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示：");
			builder.setMessage(activity
					.getString(R.string.user_login_conflict));
			builder.setPositiveButton(R.string.relogin,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});

			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (PreSchoolEducationApplication.getInstance() != null) {
						PreSchoolEducationApplication.getInstance().exit();
					}
				}
			});

			loginConflictdialog = builder.create();
			loginConflictdialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			loginConflictdialog.show();
		}
	}
}
