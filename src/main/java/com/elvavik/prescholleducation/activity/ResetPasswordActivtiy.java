/*
 * Lets a user set a new password using a phone number and an SMS code. Tapping the get-code button
 * validates the number and runs a background request. The code that request returns is kept in
 * verifyCode and starts a 30-second countdown driven by mHandler messages. The countdown is
 * stopped in onPause and resumed from mSurplusSecond in onResume. Tapping submit validates phone,
 * code and password, compares the typed code with the stored one, then runs the reset request and
 * shows a dialog that closes the screen on success.
 */
package com.elvavik.prescholleducation.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.framework.exception.ResultException;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.utils.InputMethodUtils;
import com.ixtalin.t1ool.utils.StringUtil;
import com.elvavik.prescholleducation.utils.UiTools;
import com.elvavik.prescholleducation.utils.ZtPreference;

/**
 * 重置密码类
 * 
 */
public class ResetPasswordActivtiy extends CommonActivity implements View.OnClickListener {
	
	private EditText etTel;
	private EditText etVerfyCode;
	private EditText etPassword;
	private String telephone;
	private String verifyCode;
	/**
	 * Static so the static label helpers can reach it; it is reassigned in every onCreate, so the
	 * helpers act on the most recently created screen.
	 */
	private static Button btnVerfyAgain;
	/**
	 * Seconds left before another code may be requested; zero means the button is idle.
	 */
	private int mSurplusSecond = 0;
	private static final int MAX_SECONDS = 30;
	/**
	 * Both labels are loaded from resources in onCreate, so the static helpers depend on onCreate
	 * having run.
	 */
	private static String initSendCodeTextString;
	private static String waitForNextSendText;

	/**
	 * Shows the remaining seconds followed by the waiting text, e.g. "29" followed by the
	 * wait_for_next_send string.
	 */
	public static void updateSendVerifyCodeText(String second) {
		btnVerfyAgain.setText(second + waitForNextSendText);
	}

	public static void initSendVerifyCodeBtn() {
		btnVerfyAgain.setEnabled(true);
		btnVerfyAgain.setText(initSendCodeTextString);
	}

	/** 更新秒的时间 **/
	private static final int MSG_UPDATE_SURPLUS_SECONDS = 0;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_SURPLUS_SECONDS:
					// Each message counts down one second and schedules the next. Starting at 30,
					// the labels read 29 down to 0, and the tick after 0 restores the button,
					// about 30 seconds in all.
					if (mSurplusSecond >= 1) {
						mSurplusSecond--;
						updateSendVerifyCodeText("" + mSurplusSecond);
						btnVerfyAgain.setEnabled(false);
						mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SURPLUS_SECONDS, 1000);
					} else {
						initSendVerifyCodeBtn();
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		TextView tvTitle = (TextView) findViewById(R.id.top_tv);
		tvTitle.setText(R.string.set_new_password);
		etTel = (EditText) findViewById(R.id.et_account);
		Button btnRegister = (Button) findViewById(R.id.btn_register);
		btnRegister.setOnClickListener(this);

		Button btnTitleLeft = (Button) findViewById(R.id.top_btn_left);
		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleLeft.setText("返回");

		etVerfyCode = (EditText) findViewById(R.id.et_verify_code);
		etPassword = (EditText) findViewById(R.id.et_password);


		initSendCodeTextString = getString(R.string.send_verify_code);
		waitForNextSendText = getString(R.string.wait_for_next_send);

		btnTitleLeft.setOnClickListener(this);
		
		btnVerfyAgain = (Button) findViewById(R.id.btn_get_verify_code);
		btnVerfyAgain.setOnClickListener(this);
		initData();
	}
	
	private void initData() {
		// Prefills the phone field with the saved account, if any. verifyCode starts empty, so a
		// reset is refused until a code has been fetched.
		String account = ZtPreference.getString(getBaseContext(), "account", null);
		if(!TextUtils.isEmpty(account))
			etTel.setText(account);
		verifyCode = "";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_register) {
			// Checks run in order and stop at the first failure: empty phone, phone format, empty
			// code, empty password, password format.
			telephone = etTel.getText().toString().trim();
			if (TextUtils.isEmpty(telephone)) {
				UiTools.showSimpleAlert(getString(R.string.alert_phone_null), this);
			} else if (!StringUtil.checkPhone(telephone)) {
				UiTools.showSimpleAlert(getString(R.string.alert_phone_invalidate), this);
			} else {
				// check verify code
				String verifyCode = etVerfyCode.getText().toString().trim();
				if (TextUtils.isEmpty(verifyCode)) {
					UiTools.showSimpleAlert(getString(R.string.alert_verify_code_null), this);
				} else {
					// The password is not trimmed, so leading or trailing spaces are passed to
					// checkPassword and the reset as typed.
					String password = etPassword.getText().toString();
					if (TextUtils.isEmpty(password)) {
						UiTools.showSimpleAlert("请输入新密码！", this);
					} else if (!StringUtil.checkPassword(password)) {
						UiTools.showSimpleAlert(R.string.alert_passwd_invalidate, this);
					} else {
						InputMethodUtils.hide(this);
						doReset(telephone, verifyCode, password);
					}
				}
			}

		} else if (v.getId() == R.id.top_btn_left) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v.getId() == R.id.btn_get_verify_code) {
			telephone = etTel.getText().toString().trim();
			if (TextUtils.isEmpty(telephone)) {
				UiTools.showSimpleAlert("请先输入手机号码，再点击获取验证码！", this);
				return;
			} else if (!StringUtil.checkLoginAccount(telephone)) {
				UiTools.showSimpleAlert("手机号码格式不正确！", this);
				return;
			} else if(mSurplusSecond > 1){
				return;
			}
			
			doGetVerifyRegister(telephone);

		}
	}

	@Override
	protected void onResume() {
		// Restarts the ticking that onPause stopped, continuing from the saved mSurplusSecond
		// rather than resetting it.
		updateViewState();
		super.onResume();
	}

	private void updateViewState() {
		if (mSurplusSecond >= 1) {
			btnVerfyAgain.setEnabled(false);
			if (mSurplusSecond > 0) {
				mHandler.sendEmptyMessage(MSG_UPDATE_SURPLUS_SECONDS);
			}
		} else {
			initSendVerifyCodeBtn();
		}
	}

	@Override
	protected void onPause() {
		// 移除所有消息
		mHandler.removeMessages(MSG_UPDATE_SURPLUS_SECONDS);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 获取验证码
	 * 
	 * @param tel
	 */
	private void doGetVerifyRegister(final String tel) {
		new PostGetTask<String>(this, R.string.loading, 0, false, true, false) {

			@Override
			protected String doBackgroudJob() throws Exception {

				return UserProfileProcessor.getInstance().requestCode(tel);
			}

			@Override
			protected void doPostJob(Exception e, String result) throws Exception {
				// Success needs both no exception and a non-empty code. Setting verifyCode and 30
				// seconds before updateViewState makes that call disable the button and start the
				// ticking.
				if (e == null && !TextUtils.isEmpty(result)) {
					verifyCode = result;
					mSurplusSecond = MAX_SECONDS;
					updateViewState();
					UiTools.showSimpleAlert("短信码获取成功，验证码短信正在发送到您的手机上！", ResetPasswordActivtiy.this);
				} else {
					if (e != null) {
						// Passes the error back to PostGetTask instead of alerting here.
						throw e;
					} else {
						UiTools.showSimpleAlert(R.string.get_verify_code_fail, ResetPasswordActivtiy.this);
					}
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showSimpleAlert(R.string.get_verify_code_fail, ResetPasswordActivtiy.this);
			}
		}.execute();
	}
	
	/**
	 * 重置密码
	 * 
	 * @param telephone
	 * @param verifyCode
	 * @param password
	 */
	private void doReset(final String telephone, final String verifyCode, final String password) {
		// The typed code must equal the last code the request returned; on a mismatch no network
		// call is made.
		if(!this.verifyCode.equals(verifyCode)){
			UiTools.showToast(this, "验证码不正确");
			return;
		}
		new PostGetTask<Boolean>(this, R.string.loading, 0, false, true, false) {

			@Override
			protected Boolean doBackgroudJob() throws Exception {

				return UserProfileProcessor.getInstance().resetPassword(getBaseContext(), telephone, verifyCode, password);
			}

			@Override
			protected void doPostJob(Exception e, Boolean result) throws Exception {
				// Null or false results fall through to the failure branches. A ResultException
				// shows its own message, and any other error is rethrown to the task.
				if (e == null && result != null && result) {
					showSuccessDialog();
				} else {
					if (e != null) {
						if (e instanceof ResultException) {
							UiTools.showSimpleAlert(e.getMessage(), ResetPasswordActivtiy.this);
						} else
							throw e;
					} else {
						UiTools.showSimpleAlert("密码重置失败！", ResetPasswordActivtiy.this);
					}
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showSimpleAlert(R.string.register_fail, ResetPasswordActivtiy.this);
			}
		}.execute();
	}

	/**
	 * Finishing on OK returns to the previous screen; no result code is set here.
	 */
	protected void showSuccessDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("恭喜你，密码重置成功！点击确定返回登录界面，进行登录。");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();

	}

	private void clearUserData() {
		Cookies.clearPersonalData();
	}
}
