/*
 * Login screen. It fills the fields from the saved account and password, checks that neither is
 * empty, and runs the login request on a PostGetTask. On success doPostJob stores the user's id,
 * name, token, avatar, keyword, tip and module privileges in Cookies, starts the chat connection
 * and broadcasts LOGIN_BROADCAST before finishing. A failure ends in dealUnhandleException, which
 * shows a toast. Registration returns here through onActivityResult, which reloads the saved
 * credentials.
 */
package com.ixtalin.t1ool.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtalin.app.lib.privilege.PrivilegeConfig;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.RongCloudEvent;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.UserLoginInfo;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.utils.InputMethodUtils;
import com.ixtalin.t1ool.utils.LogUtil;
import com.ixtalin.t1ool.utils.UiTools;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;

/**
 * 登录界面: logs in with account and password, keeps what the login answer gives, connects the
 * chat and tells the other screens. Started for a result it answers RESULT_OK on success;
 * otherwise (a new task after a lost session) it goes on to the main screen with the extras it
 * was given.
 */
public class LoginVerifyActivity extends CommonActivity implements View.OnClickListener {

	/**
	 * Receivers must register for this exact action string.
	 */
	public static final String LOGIN_BROADCAST = "com.ixtalin.babyonline.login";
	private static final int REQUEST_CODE_REGISTER = 1;

	private EditText etAccount, etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_verify);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.login);
		etAccount = (EditText) findViewById(R.id.et_account);
		etPassword = (EditText) findViewById(R.id.et_password);
		etAccount.setText(Cookies.getLoginAccount());
		etPassword.setText(Cookies.getLoginPassword());
		findViewById(R.id.btn_title_left_img).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.btn_forget_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_login:
			// The account is trimmed but the password is used as typed, so spaces in a password
			// count.
			String account = etAccount.getText().toString().trim();
			String password = etPassword.getText().toString();
			// An empty account is reported before an empty password, and no request is sent in
			// either case.
			if (TextUtils.isEmpty(account)) {
				UiTools.showSimpleAlert(getString(R.string.alert_account_null), this);
			} else if (TextUtils.isEmpty(password)) {
				UiTools.showSimpleAlert(getString(R.string.alert_password_null), this);
			} else {
				InputMethodUtils.hide(this);
				doLogin(account, password);
			}
			break;
		case R.id.btn_register:
			// Started for a result so the fields can be reloaded when registration returns.
			startActivityForResult(new Intent(this, RegisterActivtiy.class), REQUEST_CODE_REGISTER);
			break;
		case R.id.btn_forget_password:
			startActivity(new Intent(this, ResetPasswordActivtiy.class));
			break;
		default:
			break;
		}
	}

	/**
	 * A new account comes back from the register screen to be logged in.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever Cookies holds whatever the result code is, so a cancelled registration
		// just shows the previous saved values again.
		if (requestCode == REQUEST_CODE_REGISTER) {
			etAccount.setText(Cookies.getLoginAccount());
			etPassword.setText(Cookies.getLoginPassword());
		}
	}

	private void doLogin(final String account, final String password) {
		new PostGetTask<UserLoginInfo>(this, R.string.logining, R.string.login_fail, false, true, false) {

			@Override
			protected UserLoginInfo doBackgroudJob() throws Exception {
				return UserProfileProcessor.getInstance().loginSchool(LoginVerifyActivity.this, account, password);
			}

			@Override
			protected void doPostJob(Exception e, UserLoginInfo info) throws Exception {
				// Rethrowing the background failure means none of the steps below run, so nothing
				// from a failed login is stored.
				if (e != null) {
					throw e;
				}
				// Cookies and privileges are stored before the broadcast, so receivers that read
				// them see the new user.
				Cookies.setIsLogin(true);
				Cookies.saveUserId(info.getiUserID());
				Cookies.saveUserName(info.getStrName());
				Cookies.saveUserToken(info.getStrToken());
				Cookies.saveUserAvatar(info.getStrPicLink());
				Cookies.setKeyword(info.getKeyword());
				Cookies.setTip(info.getTip());
				PrivilegeConfig.init(info.getStrAppModualPrivilege(), LoginVerifyActivity.this);
				// The chat connects asynchronously, and the screen finishes without waiting for
				// it.
				connectChat(info.getStrToken());
				sendBroadcast(new Intent(LOGIN_BROADCAST));
				// getCallingActivity is non-null only when the screen was started for a result;
				// the caller then gets RESULT_OK. Otherwise the main screen opens with this
				// intent's extras, for example a page to switch to.
				if (getCallingActivity() != null) {
					setResult(RESULT_OK);
				} else {
					Intent main = new Intent(LoginVerifyActivity.this, MainActivity.class);
					main.putExtras(getIntent());
					startActivity(main);
				}
				finish();
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				// The exception's message is filled into the login_fail string.
				UiTools.showToast(LoginVerifyActivity.this, getString(R.string.login_fail, e.getMessage()));
			}
		}.execute();
	}

	/**
	 * Connects the chat with the login token and registers the app's chat listeners.
	 */
	private void connectChat(String token) {
		// The listeners are set only after a successful connect. An incorrect token or an error is
		// only logged, and the chat is left without the listeners.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {

			@Override
			public void onTokenIncorrect() {
				LogUtil.d("RIM", "--onTokenIncorrect");
			}

			@Override
			public void onSuccess(String userId) {
				RongCloudEvent event = RongCloudEvent.getInstance();
				RongIM.getInstance().setSendMessageListener(event);
				RongIM.setOnReceiveMessageListener(event);
				RongIM.setUserInfoProvider(event, true);
				RongIM.setGroupInfoProvider(event, true);
				RongIM.setConversationBehaviorListener(event);
				RongIMClientWrapper.setConnectionStatusListener(event);
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
				LogUtil.d("RIM", "Login failed. code：" + e);
			}
		});
	}
}
