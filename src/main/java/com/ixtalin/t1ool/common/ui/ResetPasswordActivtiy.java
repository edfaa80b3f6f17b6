/*
 * Resets an account password from a phone number, an SMS verification code and a new password. The
 * get-code button checks the phone number and, if the countdown is idle, requests a code in the
 * background. On success mSurplusSecond is set to MAX_SECONDS, and updateViewState starts mHandler
 * ticking once per second, which keeps the button disabled and shows the seconds left until it is
 * enabled again. The submit button checks all three fields and runs doReset in the background; on
 * success a dialog finishes the screen. The button and its two label strings are static, so the
 * static helpers act on whichever instance last ran onCreate.
 */
package com.ixtalin.t1ool.common.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.utils.InputMethodUtils;
import com.ixtalin.t1ool.utils.StringUtil;
import com.ixtalin.t1ool.utils.UiTools;

public class ResetPasswordActivtiy extends CommonActivity implements View.OnClickListener {

	private EditText etTel;
	private EditText etVerfyCode;
	private EditText etPassword;
	private String telephone;
	/**
	 * Static so the static text helpers can reach it; onCreate must assign it before either helper
	 * or a handler tick runs.
	 */
	private static Button btnVerfyAgain;
	
	/**
	 * Seconds left before another code may be requested; 0 means idle, and a successful code
	 * request sets it to MAX_SECONDS.
	 */
	private int mSurplusSecond = 0;
	private static final int MAX_SECONDS = 30;
	private static String initSendCodeTextString;
	private static String waitForNextSendText ;
	/**
	 * Shows the remaining seconds followed by the wait text; for example, a tick passes "29",
	 * giving "29" plus the wait string.
	 */
	public static void updateSendVerifyCodeText(String newSuffixText){
		btnVerfyAgain.setText(newSuffixText + waitForNextSendText);
	}
	/**
	 * Returns the button to its idle state so that a new code can be requested.
	 */
	public static void initSendVerifyCodeBtn(){
		btnVerfyAgain.setEnabled(true);
		btnVerfyAgain.setText(initSendCodeTextString);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		((TextView)findViewById(R.id.tv_title)).setText(R.string.set_new_password);
		View btnTitleLeft = findViewById(R.id.btn_title_left_img);
		etTel = (EditText)findViewById(R.id.et_account);
		Button btnRegister = (Button)findViewById(R.id.btn_register);
		btnTitleLeft.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		
		etVerfyCode= (EditText) findViewById(R.id.et_verify_code);
		etPassword = (EditText) findViewById(R.id.et_password);
		
		// Loaded into the static fields here because the static helpers read them on every tick.
		initSendCodeTextString = getString(R.string.send_verify_code);
		waitForNextSendText = getString(R.string.wait_for_next_send);
		
		btnTitleLeft.setOnClickListener(this);
        btnVerfyAgain = (Button) findViewById(R.id.btn_get_verify_code);
        btnVerfyAgain.setOnClickListener(this);
	}
	


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_title_left_img:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_get_verify_code:
			// The phone number is stored in the field on both paths, so it holds whatever was last
			// read from the input.
			telephone =  etTel.getText().toString().trim();
			if(TextUtils.isEmpty(telephone)){
				UiTools.showSimpleAlert("请先输入手机号码，再点击获取验证码！", ResetPasswordActivtiy.this);
			}else if(!StringUtil.checkLoginAccount(telephone)){
				UiTools.showSimpleAlert("手机号码格式不正确！", ResetPasswordActivtiy.this);
			}else{
				if(mSurplusSecond<=1){//如果剩余时间不大于1时，可以重新发送验证码
					doGetVerifyRegister(telephone);
				}
			}
			break;
		case R.id.btn_register:
			telephone =  etTel.getText().toString().trim();
			if(TextUtils.isEmpty(telephone)){
				UiTools.showSimpleAlert(getString(R.string.alert_phone_null), ResetPasswordActivtiy.this);
			}else if(!StringUtil.checkPhone(telephone)){
				UiTools.showSimpleAlert(getString(R.string.alert_phone_invalidate), ResetPasswordActivtiy.this);
			}else{
				String verifyCode = etVerfyCode.getText().toString().trim();
				if(TextUtils.isEmpty(verifyCode)){
					UiTools.showSimpleAlert(getString(R.string.alert_verify_code_null), ResetPasswordActivtiy.this);
					return;
				}
				
				String password = etPassword.getText().toString();
				if(TextUtils.isEmpty(password)){
					UiTools.showSimpleAlert("请输入新密码！", ResetPasswordActivtiy.this);
					return;
				}else if(!StringUtil.checkPassword(password)){
					UiTools.showSimpleAlert(R.string.alert_passwd_invalidate, ResetPasswordActivtiy.this);
					break;
				}
				// Hides the keyboard before the loading indicator and any result alert appear.
				InputMethodUtils.hide(this);
				doReset(telephone,verifyCode,password);
				
				
			}
			break;
		default:
			break;
		}
	}
	
	public void onLicenseClicked(View view) {
		Intent intent = new Intent(getBaseContext(),
				UserLicenseActivity.class);
		startActivity(intent);
	}
	@Override
	protected void onResume() {
		// Runs before super.onResume so that a countdown paused in onPause continues from the
		// seconds still stored.
		updateViewState();
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * While a countdown is active, disables the button and posts one tick at once; the handler
	 * then keeps the chain going. Otherwise the button is reset to idle.
	 */
	private void updateViewState() {
		if(mSurplusSecond >=1){//表示已经发送了短信验证码
			btnVerfyAgain.setEnabled(false);
			if(mSurplusSecond > 0)
				mHandler.sendEmptyMessage(MSG_UPDATE_SURPLUS_SECONDS);
		}else{
			initSendVerifyCodeBtn();
		}
	}
	
	@Override
	protected void onPause() {
		// Drops the pending tick so the countdown stops while paused; mSurplusSecond keeps its
		// value, so onResume can continue from it.
		mHandler.removeMessages(MSG_UPDATE_SURPLUS_SECONDS);
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_UPDATE_SURPLUS_SECONDS:
			if(mSurplusSecond >= 1){
				mSurplusSecond--;
				updateSendVerifyCodeText(mSurplusSecond+"");
				btnVerfyAgain.setEnabled(false);
				mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SURPLUS_SECONDS, 1000);
			}else{//表示剩余时间为0
				initSendVerifyCodeBtn();
			}
			break ;
		default:
			break;
		} 
	}
	};
	private static final int MSG_UPDATE_SURPLUS_SECONDS = 0;
	
	/**
	 * Only a true result starts the countdown and the success alert. A false result shows the
	 * failure alert. An exception is rethrown to the task, and dealUnhandleException shows the
	 * same failure alert.
	 */
	private void doGetVerifyRegister(final String tel){
		new PostGetTask<Boolean>(this, R.string.loading, 0, false, true, false){

			@Override
			protected Boolean doBackgroudJob() throws Exception {
				boolean ret = UserProfileProcessor.getInstance().requestCode(tel);
				return Boolean.valueOf(ret);
			}
			
			@Override
			protected void doPostJob(Exception e, Boolean result)
					throws Exception {
				if(e==null&&result!=null && result.booleanValue()){//获取验证码成功
					mSurplusSecond = MAX_SECONDS;
					updateViewState();
					UiTools.showSimpleAlert("短信码获取成功，验证码短信正在发送到您的手机上！",ResetPasswordActivtiy.this);
				}else if(e!=null){
					throw e;
				}else{
					UiTools.showSimpleAlert(R.string.get_verify_code_fail,ResetPasswordActivtiy.this);
				}
			}
			
			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showSimpleAlert(R.string.get_verify_code_fail,ResetPasswordActivtiy.this);
			}
			
		}.execute();
	}
	
	/**
	 * A ResultException shows its own message, a false result shows a generic failure text, and
	 * other exceptions are rethrown to the task and reach dealUnhandleException.
	 */
	private void doReset(final String telephone,final String verifyCode,final String password){
		new PostGetTask<Boolean>(this, R.string.loading, 0, false, true, false){

			@Override
			protected Boolean doBackgroudJob() throws Exception {
				boolean bool = UserProfileProcessor.getInstance().resetPassword(getBaseContext(), telephone,verifyCode,password);
				return Boolean.valueOf(bool);
			}

			@Override
			protected void doPostJob(Exception e, Boolean result)
					throws Exception {
				if(e==null&&result!=null && result.booleanValue()){//密码重置成功
					showSuccessDialog();
				}else if(e!=null){
					if(e instanceof ResultException){
						UiTools.showSimpleAlert((e.getMessage()),ResetPasswordActivtiy.this);
					}else
						throw e;
				}else{
					UiTools.showSimpleAlert("密码重置失败！",ResetPasswordActivtiy.this);
				}
			}
			
			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showSimpleAlert(R.string.register_fail,ResetPasswordActivtiy.this);
			}
			
		}.execute();
	}
	/**
	 * Closes the screen only when the user presses OK; no result code is set on this path.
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
	
	private void clearUserData(){
		Cookies.clearPersonalData();
	}

}
