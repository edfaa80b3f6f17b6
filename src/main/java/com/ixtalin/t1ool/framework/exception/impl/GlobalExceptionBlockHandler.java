/*
 * Handles authentication and session failures across the app for a host Activity.
 * handleBlockException marks the user logged out through Cookies. It then either shows a re-login
 * dialog and returns false, or returns true when no forced alert is requested. Other exceptions
 * are rethrown, as is everything passed to handleException. Both dialogs offer a re-login button
 * that restarts at LoginVerifyActivity, and both exit the app when cancelled.
 */
package com.ixtalin.t1ool.framework.exception.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.common.ui.LoginVerifyActivity;
import com.ixtalin.t1ool.framework.exception.AuthFailException;
import com.ixtalin.t1ool.framework.exception.ExceptionHandler;
import com.ixtalin.t1ool.framework.exception.SessionInvalidateException;
import com.ixtalin.t1ool.model.Cookies;

/**
 * 全局的Exception的处理handler类
 *
 */

@SuppressLint("InlinedApi")
public class GlobalExceptionBlockHandler implements ExceptionHandler {
	
	/**
	 * Built once on first use and reused for every later auth failure.
	 */
	private AlertDialog wrongAuthAlertDialog;

	/**
	 * Replaced with a freshly built dialog whenever none is currently showing.
	 */
	private AlertDialog loginConflictdialog;
	
	private Activity activity;
	
	public GlobalExceptionBlockHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleException(Exception e) throws Exception {
		throw e;
	}

	@Override
	public boolean handleBlockException(Exception e) throws Exception {
		// True means handled silently, and false means a dialog is now asking the user to act. For
		// example, new SessionInvalidateException() yields true, and new
		// SessionInvalidateException(true) yields false.
		if (e instanceof AuthFailException) {
			// The login flag is cleared before the alert decision, so it is reset even when no
			// dialog appears.
			Cookies.setIsLogin(false);
			if (((AuthFailException) e).isNeedForceAlert()) {
				showAuthErrorDialog();
			} else {
				return true;
			}
		} else if (e instanceof SessionInvalidateException) {
			Cookies.setIsLogin(false);
			if (((SessionInvalidateException) e).isNeedForceAlert()) {
				showSessionInvalidateDialog();
			} else {
				return true;
			}
			
		} else {
			throw e;
		}
		return false;
	}

	private void startRelogin() {
		// Without a host activity there is nothing to start the login screen from, so relogin is
		// skipped.
		if (activity == null || !(activity instanceof Activity)) {
			return;
		}

		// FLAG_ACTIVITY_CLEAR_TASK needs API 11 and lets NEW_TASK replace the whole back stack.
		// Older systems instead clear the application's tracked activities before launching.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Intent intent = new Intent(activity, LoginVerifyActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {//For 2.3
			XActionApplication.getInstance().clearAllActivities();
			Intent intent = new Intent(activity, LoginVerifyActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}

	/**
	 * 显示认证错误提示对话框
	 * 
	 */
	protected void showAuthErrorDialog() {
		if (wrongAuthAlertDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示：");
			builder.setMessage(R.string.alert_wrong_auth);
			builder.setPositiveButton(R.string.relogin,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startRelogin();
						}
					});
			// Cancelling the dialog, for example with back, exits the whole application.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					XActionApplication.getInstance().exit();
				}
			});
			wrongAuthAlertDialog = builder.create();
			// The system-alert window type, which needs the system alert window permission, places
			// the dialog above application windows.
			wrongAuthAlertDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}

		// Showing is skipped while the dialog is already visible, so repeated failures do not
		// stack dialogs.
		if (!wrongAuthAlertDialog.isShowing()) {
			wrongAuthAlertDialog.show();
		}
	}

	/**
	 * 显示登录冲突的对话框
	 */
	protected void showSessionInvalidateDialog() {
		// While the previous dialog is still visible this call does nothing, so repeated conflicts
		// leave a single dialog on screen.
		if (loginConflictdialog == null || !loginConflictdialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示：");
			builder.setMessage(activity.getString(R.string.user_login_conflict));
			builder.setPositiveButton(R.string.relogin,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startRelogin();
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					XActionApplication.getInstance().exit();
				}
			});
			loginConflictdialog = builder.create();
			loginConflictdialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			loginConflictdialog.show();
		}
	}
}
