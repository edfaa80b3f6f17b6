/*
 * Before opening a screen, checks the login state. If logged in, it calls the listener's
 * loginSuccess at once; otherwise it starts the login activity for a result. The host activity
 * must pass its result to parseLoginResult, which reports success or failure to the stored
 * listener.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.app.Activity;
import android.content.Intent;

import com.ixtalin.t1ool.common.ui.LoginVerifyActivity;
import com.ixtalin.t1ool.model.Cookies;

/**
 * 在打开其他界面前，查看登录 封闭了，登录Intent和不登录Intent的ReqCode
 */
public class LoginHelper {
	private LoginResultListener listener;
	private Activity activity;
	public static int LOGIN_REQUEST_CODE = 100 + 22;

	public LoginHelper(Activity act) {
		activity = act;
	}

	/**
	 * 检查登录，未登录则弹出登录提示，登录按钮带有RequestCode
	 */
	public void loginCheck(LoginResultListener resultListener) {
		if (resultListener != null) {
			listener = resultListener;
		}
		if (Cookies.isLogin()) {
			if (resultListener != null) {
				resultListener.loginSuccess();
			}
		} else {
			// Stored again even when null, so a null argument clears a listener kept from an
			// earlier call.
			listener = resultListener;
			Intent intent = new Intent();
			intent.setClass(activity, LoginVerifyActivity.class);
			activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
		}
	}

	/**
	 * 调用监听，接受登录结果
	 */
	public void parseLoginResult(int requestCode, Intent data, int resultCode) {
		// Results with any other request code are ignored.
		if (requestCode == LOGIN_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (listener != null)
					listener.loginSuccess();
			} else {
				if (listener != null)
					listener.loginFail();
			}
		}
	}

	/**
	 * 此接口监听登陆的成功与失败
	 * 
	 */
	public interface LoginResultListener {
		public void loginSuccess();

		public void loginFail();
	}
}
