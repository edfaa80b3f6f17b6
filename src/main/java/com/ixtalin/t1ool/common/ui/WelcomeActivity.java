/*
 * Splash screen that decides where the app goes at launch. onCreate shows the welcome image and
 * version. For a saved login, it also restores UserLoginInfo, initialises PrivilegeConfig and
 * connects RongIM in the main process. onResume either schedules the first-use guide or moves
 * toward MainActivity. With a network it first fetches the server address; without one it only
 * starts the background service. Navigation runs through mHandler messages, and onActivityResult
 * closes this screen when login or main returns.
 */
package com.ixtalin.t1ool.common.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixtalin.app.lib.privilege.PrivilegeConfig;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.RongCloudEvent;
import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.autoupdate.AppVersionMgr;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.UserLoginInfo;
import com.ixtalin.t1ool.model.UserProfile;
import com.ixtalin.t1ool.model.dao.UserProfileDao;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.ConfigUtil;
import com.ixtalin.t1ool.utils.DebugTools;
import com.ixtalin.t1ool.utils.LogUtil;
import com.ixtalin.t1ool.utils.NetworkUtil;
import com.ixtalin.t1ool.utils.UiTools;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;

/**
 * 欢迎界面，起动屏Activity
 * 
 */
public class WelcomeActivity extends CommonActivity {

	/** 检查登陆验证的Message */
	private static final int MSG_START_LOGIN_VERIFY = 100;
	/** 启动程序的Message */
	private static final int MSG_START_MAIN = 101;
	/** 更新本地数据的Message */
	private static final int MSG_UPDATE_DATA = 102;
	/** 直接启动登陆验证页面 */
	private static final int MSG_START_LOGIN_MAIN = 103;

	/**
	 * Request codes read in onActivityResult. The guide's return lets the normal flow continue,
	 * while a return from login or main closes this screen.
	 */
	private static final int REQUEST_CODE_GUIDE = 1;
	private static final int REQUEST_CODE_LOGIN = 2;
	private static final int REQUEST_CODE_MAIN = 3;
	private TextView tvVersion;

	/** 测试版Tag */
	private TextView tvTestTag;

	/**
	 * Set in onResume when the guide is scheduled and cleared in onActivityResult. While it is
	 * true, onResume skips the network and navigation steps, and checkAndStartLoginOrMain uses the
	 * shorter 1000 ms delay.
	 */
	private boolean isShowingGuide = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_LOGIN_VERIFY:// 进入登陆验证页面
				// The stored login flag is cleared before LoginVerifyActivity opens.
				Cookies.setIsLogin(false);
				Intent launchLoginVerify = new Intent(getBaseContext(),
						LoginVerifyActivity.class);

				startActivityForResult(launchLoginVerify, REQUEST_CODE_LOGIN);

				break;
			case MSG_START_LOGIN_MAIN:// 进入登陆验证页面
				Cookies.setIsLogin(false);
				Intent launchLoginmain = new Intent(getBaseContext(),
						LoginVerifyActivity.class);

				startActivityForResult(launchLoginmain, REQUEST_CODE_LOGIN);
				Log.d("Debug", "MSG_START_LOGIN_MAIN");
				break;
			case MSG_START_MAIN:
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), MainActivity.class);
				intent.setData(Uri.parse("rong://" + "com.ixtalin.t1ool").buildUpon()
						.appendPath("conversationlist").build()); 
				
				startActivityForResult(intent, REQUEST_CODE_MAIN);
				// finish() follows at once, so the splash closes without waiting for MainActivity
				// to return.
				finish();
				break;
			case MSG_UPDATE_DATA:
				updateMyData();
				break;
			default:
				break;
			}
		};
	};
	private Dialog mNetworkCheckAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 全屏设置
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		ImageView imageView = (ImageView) findViewById(R.id.img_welcome);
		imageView.setImageBitmap(BitmapUtil.decodeBitmap(getResources(),
				R.drawable.img_welcome));
		tvVersion = (TextView) findViewById(R.id.tv_version);
		AppVersionMgr.getInstace();
		tvVersion.setText("版本名：" + AppVersionMgr.getVerName());
		tvTestTag = (TextView) findViewById(R.id.tv_test_tag);

		// 测试版设置测试信息（不可见），发布版隐藏
		if (DebugTools.isDebug(this)) {
			tvTestTag.setVisibility(View.INVISIBLE);
			String ver = "测试版：V" + AppVersionMgr.getVerName();
			String networkAddress = "应用地址:" + ConfigUtil.getWebServerUrl();
			String phpAddress = "图片地址:" + Cookies.getFileSvr();
			tvTestTag.setText(ver + "\n" + networkAddress + "\n" + phpAddress);
		} else {
			tvTestTag.setVisibility(View.GONE);
		}
		
		if (Cookies.isLogin()) {
			
			UserLoginInfo.createFromJsonString(Cookies
					.getUserLoginInfoJson());		
			// PrivilegeConfig is initialised only when the JSON restore produced login info.
			if(UserLoginInfo.getLoginRetAndUserInfo() != null)
				PrivilegeConfig.init(UserLoginInfo.getLoginRetAndUserInfo()
					.getStrAppModualPrivilege(),this);
			
					// The connect runs only when the current process name equals the package name,
					// that is, in the app's main process; other processes of the app skip it.
					if (getApplicationInfo().packageName.equals(XActionApplication.getCurProcessName(getApplicationContext()))) {
						RongIM.connect(Cookies.getUserToken(), new RongIMClient.ConnectCallback() {

							@Override
							public void onTokenIncorrect() {
								LogUtil.d("LoginActivity", "--onTokenIncorrect");
							}

							@Override
							public void onSuccess(String s) {
								LogUtil.d("RIM", "Login successfully.");

								if (RongIM.getInstance() != null)
                                {	
									String users_id = ""+Cookies.getUserId();
									String users_nickname = Cookies.getUserName();
									String users_avatar = Cookies.getUserAvatar();
									if(users_id != null && !users_id.equals("0") && !users_id.trim().equals("") && users_avatar == null){
			                        	
			            				
			                        }
                                }

								// After a successful connect, RongCloudEvent is registered as the
								// send, receive, user-info, group-info, conversation-behaviour and
								// connection-status listener.
								RongCloudEvent mReference = RongCloudEvent.getInstance();
                                RongIM.getInstance().setSendMessageListener(mReference);
                                RongIM.setOnReceiveMessageListener(mReference);
                                RongIM.setUserInfoProvider(mReference, true);
                                RongIM.setGroupInfoProvider(mReference, true);
                                RongIM.setConversationBehaviorListener(mReference);
                                RongIM.getInstance().getRongIMClient();
                                RongIMClientWrapper.setConnectionStatusListener(RongCloudEvent.getInstance());
							
							}

							@Override
							public void onError(RongIMClient.ErrorCode e) {
								LogUtil.d("RIM", "Login failed. code：" + e);
							}

						});
					}
		}

	}

	/**
	 * The service is addressed by action string and pinned to this app with setPackage. Android
	 * 5.0 and later reject implicit service intents.
	 */
	private void startBackgroundService() {
		Intent intent = new Intent();
		intent.setAction("com.ixtalin.t1ool.intent.BackgroundService");
		intent.setPackage(getPackageName());
		startService(intent);
	}

	protected void triggerCheckVersion() {
		// Sends the check-update action as a broadcast for any registered receiver to act on.
		final String CHECK_UPDATE_ACTION = "com.ixtalin.t1ool.check_update";
		Intent intent = new Intent(CHECK_UPDATE_ACTION);
		this.sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// On first use the guide opens after 2500 ms, and isShowingGuide makes the rest of
		// onResume skip. When the guide returns, onActivityResult clears the flag, and the
		// onResume that follows runs the normal path.
		if (!Cookies.isBeenUsed()) {
			isShowingGuide = true;
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					startActivityForResult(new Intent(getBaseContext(),
							SoftwareGuideActivity.class), REQUEST_CODE_GUIDE);
				}
			}, 2500);
		}

		if (!isShowingGuide) {
			// Without a network the launch still goes on: the service starts after 500 ms and
			// MainActivity after 2000 ms. With a network, any open no-network dialog is dismissed
			// and the server address is fetched before anything else.
			if (!NetworkUtil.getInstance(this).isNetworkAvaible()) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						startBackgroundService();
					}
				}, 500);
				checkAndStartLoginOrMain();
			} else {
				if (mNetworkCheckAlertDialog != null
						&& mNetworkCheckAlertDialog.isShowing()) {
					mNetworkCheckAlertDialog.dismiss();
				}
				// 网络可用时先获取服务器地址
				updateServerUrl();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the guide only clears the flag and saves the used state; the onResume
		// that runs next continues the launch.
		if (requestCode == REQUEST_CODE_GUIDE) {
			isShowingGuide = false;
			Cookies.saveBeenUsed();
		} else if (requestCode == REQUEST_CODE_LOGIN
				|| requestCode == REQUEST_CODE_MAIN) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * 显示打开网络连接的提示
	 */
	private void showOpenWirelessDialog() {
		// The positive button opens wireless settings, while the negative button and cancel both
		// close the splash. The dialog is kept in mNetworkCheckAlertDialog so onResume can dismiss
		// it once a network is back.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.network_not_avaible));
		builder.setMessage(getString(R.string.open_network_or_not));
		builder.setPositiveButton(R.string.to_setting,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivityForResult(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS), 0);
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
		});
		mNetworkCheckAlertDialog = builder.create();
		mNetworkCheckAlertDialog.show();
	}

	/**
	 * 检查并启动登陆或进入程序界面
	 */
	public void checkAndStartLoginOrMain() {
		// Example: from onResume's no-network branch isShowingGuide is false, so MSG_START_MAIN
		// fires after 2000 ms. It fires after 1000 ms only when the flag is set.
		mHandler.sendEmptyMessageDelayed(MSG_START_MAIN, isShowingGuide ? 1000
				: 2000);

	}

	/**
	 * 默认自动登陆
	 */
	private void requestAutoLogin() {

		new LoadableAsyncTask<Void, Void, Boolean>(this) {
			@Override
			protected Boolean doBackgroudJob() throws Exception {
				return UserProfileProcessor.getInstance().login(
						WelcomeActivity.this, Cookies.getLoginAccount(),
						Cookies.getLoginPassword());
			}

			@Override
			protected void doPostJob(Exception e, Boolean result)
					throws Exception {
				UserProfile p = UserProfileDao.getInstance().query(
						WelcomeActivity.this, 0);
				if (e != null || !result) {
					mHandler.sendEmptyMessageDelayed(MSG_START_LOGIN_VERIFY,
							1000);
					throw e;
				}
				if (p != null && !TextUtils.isEmpty(p.getAccount())) {
					mHandler.sendEmptyMessage(MSG_UPDATE_DATA);
					mHandler.sendEmptyMessageDelayed(MSG_START_MAIN, 1000);
				} else {
					mHandler.sendEmptyMessageDelayed(MSG_START_LOGIN_VERIFY,
							1000);
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(
						WelcomeActivity.this,
						getString(R.string.auto_login_fail) + "[信息"
								+ e.getMessage() + "]");
			}
		}.execute();
	}

	private void updateMyData() {
		new LoadableAsyncTask<Void, Void, Boolean>(this) {
			@Override
			protected Boolean doBackgroudJob() throws Exception {
				return true;
			}

			@Override
			protected void doPostJob(Exception e, Boolean result)
					throws Exception {
				if (e != null) {
					throw e;
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(WelcomeActivity.this, R.string.get_data_fail);
			}
		}.execute();
	}

	/** 获取服务器地址 */
	private void updateServerUrl() {
		new LoadableAsyncTask<Void, Void, Boolean>(this) {
			@Override
			protected Boolean doBackgroudJob() throws Exception {
				// Reaching return true means getServerUrl finished without throwing; doPostJob
				// tests this value.
				UserProfileProcessor.getInstance().getServerUrl();
				return true;
			}

			@Override
			protected void doPostJob(Exception e, Boolean result)
					throws Exception {

				// Only a true result continues the launch: the service after 500 ms, the update
				// broadcast, then MainActivity after 2000 ms. Otherwise the exception is rethrown
				// to LoadableAsyncTask and no navigation is scheduled.
				if (result != null && result.equals(true)) {
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							startBackgroundService();
						}
					}, 500);
					triggerCheckVersion();
					checkAndStartLoginOrMain();
				} else if (e != null) {
					throw e;
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(WelcomeActivity.this, "获取服务器地址失败！");
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		// Pending MSG_* messages and delayed runnables are removed first, so none starts an
		// activity or service after destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
