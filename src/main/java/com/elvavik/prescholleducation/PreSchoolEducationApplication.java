/*
 * Application class that holds the user's profile, points and task flags in fields reachable
 * through getInstance, and starts the map manager when the process starts. onCreate sets the
 * static instance before initEngineManager, which the failure toast and the listener depend on. It
 * loads the two error strings only after the map manager has been initialised. MyGeneralListener
 * shows those strings as toasts and clears m_bKeyRight on a key error.
 */
package com.elvavik.prescholleducation;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.elvavik.prescholleducation.activity.R;

public class PreSchoolEducationApplication extends Application {
	public static final int CODE_VERSION = 2;
	public final static String strKey = "YOUR_BAIDU_MAP_KEY";
	private static String network_error_info;
	private static String network_key_error;

	/**
	 * Starts true and is only ever set false, by onGetPermissionState on code 300.
	 */
	public boolean m_bKeyRight = true;
	public BMapManager mBMapManager = null;
	/**
	 * Null until onCreate runs; every static lookup in this class goes through it.
	 */
	private static PreSchoolEducationApplication mInstance;
	private boolean isLogin = false;// 是否登录
	public String moldUserName = "";// 用户名
	public String mUserName = "";// 用户名
	private String mUserPass;// 用户密码
	private String mSchoolName;// 学校名称
	private String mClassName;// 班级名称
	private String mChildName;// 孩子姓名
	private String mInfo = null;// 消息内容
	private int iCycle = 0;// 周期
	public int jf = 0;// 积分
	public String ret;// 是否兑换了积分
	public String info;
	public String infoO;
	public int iscp = 0;// 是否完善了资料
	public int cpnum;// 完善资料所获积分
	public String cpwhich = "";// 完善哪些项
	public int isjfq = 0;// 是否兑换了积分券
	public int jfqnum = 0;// 可兑换积分券里
	public String jfqwhich = "";// 兑换了那些项目
	public int issp = 0;// 是否做了视频
	public int spnum;// 做视频所获积分
	public String spwhich = "";// 做了哪些视频
	public int iszfb = 0;// 是否做了支付宝支付
	public int zfbnum;// 做支付宝支付
	public PreSchoolEducationApplication() {

	}

	public String getInfoO() {
		return infoO;
	}

	public void setInfoO(String info) {
		this.infoO = info;
	}

	public void onCreate() {
		super.onCreate();
		// Must precede initEngineManager, whose failure toast calls getInstance.
		mInstance = this;
		// 初始化引擎
		initEngineManager(this);
		// The listener reads these static strings when it shows a toast.
		network_error_info = getResources().getString(
				R.string.location_network_error);
		network_key_error = getResources().getString(
				R.string.location_network_key_error);
	}

	public void initEngineManager(Context context) {
		// Reuses an existing manager, but init is still called again on every call to this method.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		// init returns false when the engine call or the key check returns false; either way a
		// long toast is shown and startup continues.
		if (!mBMapManager.init(strKey, new MyGeneralListener())) {
			Toast.makeText(
					PreSchoolEducationApplication
							.getInstance()
							.getApplicationContext(),
					this.getResources().getString(
							R.string.location_network_bpmanager),
					Toast.LENGTH_LONG).show();
		}
	}

	public static PreSchoolEducationApplication getInstance() {
		return mInstance;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmUserPass() {
		return mUserPass;
	}

	public void setmUserPass(String mUserPass) {
		this.mUserPass = mUserPass;
	}

	public String getmSchoolName() {
		return mSchoolName;
	}

	public void setmSchoolName(String mSchoolName) {
		this.mSchoolName = mSchoolName;
	}

	public String getmClassName() {
		return mClassName;
	}

	public void setmClassName(String mClassName) {
		this.mClassName = mClassName;
	}

	public String getmChildName() {
		return mChildName;
	}

	public void setmChildName(String mChildName) {
		this.mChildName = mChildName;
	}

	public String getmInfo() {
		return mInfo;
	}

	public void setmInfo(String mInfo) {
		this.mInfo = mInfo;
	}

	public int getiCycle() {
		return iCycle;
	}

	public void setiCycle(int iCycle) {
		this.iCycle = iCycle;
	}

	public void exit() {

	}

	public void clearAllActivities() {

	}

	/**
	 * Static, so it holds no reference to an application; every callback reaches the application
	 * through getInstance.
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		public void onGetNetworkState(int iError) {
			// 网络连接错误
			if (iError == 2) {
				Toast.makeText(
						PreSchoolEducationApplication
								.getInstance()
								.getApplicationContext(),
						PreSchoolEducationApplication.network_error_info,
						Toast.LENGTH_LONG).show();
			}
		}

		public void onGetPermissionState(int iError) {
			// Any other code leaves m_bKeyRight as it is.
			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(
						PreSchoolEducationApplication
								.getInstance()
								.getApplicationContext(),
						PreSchoolEducationApplication.network_key_error,
						Toast.LENGTH_LONG).show();
				PreSchoolEducationApplication.getInstance().m_bKeyRight = false;
			}
		}
	}
}
