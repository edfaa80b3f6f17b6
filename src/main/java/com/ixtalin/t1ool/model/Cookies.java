/*
 * Persists login, account, server-address, ad-wall and update data in Android SharedPreferences
 * and reads it back through static getter and setter pairs keyed by fixed strings. Most methods
 * open the private "login_info" file through the application singleton, so they share one key
 * space. The update-info pair uses the separate "version_info" file, and getFileSvr and getVersion
 * read resources and package data instead. Each setter calls commit(), which writes synchronously,
 * so a getter run afterwards sees the new value. When a key was never written, each getter returns
 * its own default, mostly 0, "" or false.
 */
package com.ixtalin.t1ool.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.framework.autoupdate.model.VersionBean;
import com.ixtalin.t1ool.utils.DebugTools;
import com.ixtalin.t1ool.utils.NetworkUtil;

/**
 * 用于保存在本地的基础信息
 */
public class Cookies {
	/** 登录信息文件 */
	public static final String LOGIN_INFO_FILE = "login_info";
	/** 登录返回的json */
	public static final String LOGIN_RET_JSON = "user_login_info";
	/** 版本更新信息 */
	public static final String VERSION_INFO = "version_info";
	/**
	 * Key names, not values, for the integer entries behind getdw/setdw and gethsn/sethsn;
	 * renaming one leaves anything stored under the old text unreachable.
	 */
	public static final String DW = "dw";
	public static final String HSN = "hsn";

	/**
	 * Key names for the integers behind getdwp, gethsnp and getdszf and their setters; each reads
	 * as 0 until written.
	 */
	public static final String DWP = "dwp";
	public static final String HSNP = "hsnp";
	public static final String DSZF = "dszf";

	/**
	 * Key for the value stored by setFlagOnlyScore; unlike most flags here it holds text, and it
	 * reads as "" when unset.
	 */
	public static final String FLAG_ONLY_SCORE = "flagonlyscore";
	
	/**
	 * Key name shared by setstrJPushApiSecret, which uses this constant, and getstrJPushApiSecret,
	 * which repeats the same text as a literal; both must change together or reads stop matching
	 * writes.
	 */
	public static final String strJPushApiSecret = "strJPushApiSecret";
	
	/**
	 * Returns 0 when setdw has never run, so a stored 0 and an absent value look the same to
	 * callers.
	 */
	public static int getdw() {
		int dw = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getInt(DW, 0);
		return dw;
	}

	public static int gethsn() {
		int hsn = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getInt(HSN, 0);
		return hsn;
	}
	/**
	 * Uses the literal key "dwdes" rather than a constant; setdwdes writes the same text, and an
	 * unset value reads as "".
	 */
	public static String getdwdes() {
		String dwdes = XActionApplication.getInstance().getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE).getString("dwdes", "");
		return dwdes;
	}
	public static String gethsndes() {
		String hsndes = XActionApplication.getInstance().getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE).getString("hsndes", "");
		return hsndes;
	}
	public static String getstrJPushApiSecret() {
		// Returns "" until setstrJPushApiSecret has stored a value.
		String strJPushApiSecret = XActionApplication.getInstance().getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE).getString("strJPushApiSecret", "");
		return strJPushApiSecret;
	}
	
	/**
	 * Like getdw, returns 0 for an absent key; gethsnp and getdszf follow the same pattern with
	 * their own keys.
	 */
	public static int getdwp() {
		int dwp = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getInt(DWP, 0);
		return dwp;
	}

	public static int gethsnp() {
		int hsnp = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getInt(HSNP, 0);
		return hsnp;
	}

	public static int getdszf() {
		int dszf = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getInt(DSZF, 0);
		return dszf;
	}

	/**
	 * Overwrites any earlier value under the same key; commit() writes to disk before returning,
	 * so a following getdw() sees the new number.
	 */
	public static void setdw(int dw) {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DW, dw);
		editor.commit();
	}

	public static void sethsn(int hsn) {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(HSN, hsn);
		editor.commit();
	}

	
	/**
	 * The key is written as Cookies.strJPushApiSecret because the parameter has the same name and
	 * would otherwise shadow the constant, using the secret itself as the key.
	 */
	public static void setstrJPushApiSecret(String strJPushApiSecret) {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(Cookies.strJPushApiSecret, strJPushApiSecret);
		editor.commit();
	}
	
	
	/**
	 * Writes the literal key "dwdes", the same text getdwdes reads; sethsndes mirrors this with
	 * "hsndes".
	 */
	public static void setdwdes(String dwdes) {
		SharedPreferences settings = XActionApplication.getInstance().getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("dwdes", dwdes);
		editor.commit();
	}
	public static void sethsndes(String hsndes) {
		SharedPreferences settings = XActionApplication.getInstance().getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("hsndes", hsndes);
		editor.commit();
	}

	public static void setdwp(int dwp) {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DWP, dwp);
		editor.commit();
	}

	public static void sethsnp(int hsnp) {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(HSNP, hsnp);
		editor.commit();
	}

	public static void setdszf(int dszf) {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DSZF, dszf);
		editor.commit();
	}

	/**
	 * Accepts any string; passing null to putString removes the key, after which getFlagOnlyScore
	 * falls back to "".
	 */
	public static void setFlagOnlyScore(String type) {
		SharedPreferences settings = XActionApplication.getInstance().getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(FLAG_ONLY_SCORE, type);
		editor.commit();
	}
	public static String getFlagOnlyScore() {
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString(FLAG_ONLY_SCORE, "");
	}
	/** 软件插入广告标志位，默认为-1 */
	public static void setOpenFlag(int type){
		// Writes the "openflag" integer; because getOpenFlag defaults to -1, an explicitly stored
		// 0 stays distinguishable from a value that was never set.
		SharedPreferences settings = XActionApplication.getInstance().getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("openflag", type);
		editor.commit();
	
	}
	
	public static int getOpenFlag(){
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getInt("openflag", -1);
	}
	
	/**
	 * Returns the raw login response saved by saveUserLoginInfoJson, or "" before any save, so
	 * callers must check for empty text before parsing it.
	 */
	public static String getUserLoginInfoJson() {
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString(LOGIN_RET_JSON, "");
	}

	public static void saveUserLoginInfoJson(String json) {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(LOGIN_RET_JSON, json);
		editor.commit();
	}

	/** 判断软件是否登录 */
	public static boolean isLogin() {
		// Reads "login_flag", which stays false until setIsLogin(true) runs; clearLoginCookie does
		// not change it.
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getBoolean("login_flag", false);
	}

	/** 保存登录状态 */
	public static void setIsLogin(boolean isLogined) {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("login_flag", isLogined);
		editor.commit();
	}

	/** 保存登录的帐号与密码 */
	public static void saveAccountAndPassword(String account, String password) {
		// Both strings go through one editor and one commit, so account and password are saved
		// together; the password key is shared with setPassword and blanked by clearLoginCookie.
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("account", account);
		editor.putString("password", password);
		editor.commit();
	}

	/** 只保存密码 */
	public static void setPassword(String password) {
		// Changes only "password"; the account saved earlier by saveAccountAndPassword stays as it
		// was.
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("password", password);
		editor.commit();
	}

	/** 保存当前登录用户的id */
	public static void saveUserId(int userId) {
		// Stored as an int under "user_id"; getUserId returns 0 when nothing was saved.
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("user_id", userId);
		editor.commit();
	}
	public static void saveUserName(String name) {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_name", name);
		editor.commit();
	}

	/**
	 * Int flag under "iCanCreateGroup"; getCanCreateGroup reads 0 when it is unset.
	 */
	public static void saveCanCreateGroup(int canCreateGroup) {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("iCanCreateGroup", canCreateGroup);
		editor.commit();
	}
	public static int getCanCreateGroup() {
		int userId = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getInt("iCanCreateGroup", 0);
		return userId;
	}
	
	
	public static int getUserId() {
		int userId = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getInt("user_id", 0);
		return userId;
	}
	public static String getUserName() {
		// Defaults to null, not "" as most string getters here do, so callers must null-check the
		// name before using it.
		String userId = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("user_name", null);
		return userId;
	}

	/** 保存当前用户的token */
	public static void saveUserToken(String token) {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_token", token);
		editor.commit();
	}

	/**
	 * Returns the token from saveUserToken, or "" if none was stored.
	 */
	public static String getUserToken() {
		String userToken = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("user_token", "");
		return userToken;
	}
	
	public static void saveBeenUsed() {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Only ever writes true; no method in this class writes false to this key, so isBeenUsed
		// stays true once this has run.
		editor.putBoolean("is_been_used",true);
		editor.commit();
	}

	public static boolean isBeenUsed() {
		
		// False until saveBeenUsed has run once.
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE).getBoolean("is_been_used", false);
	}


	public static String getLoginAccount() {
		// Account and password both read as "" when unset; after clearLoginCookie the account is
		// still returned while the password reads as "".
		String account = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("account", "");
		return account;
	}

	public static String getLoginPassword() {
		String password = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("password", "");
		return password;
	}

	/** 保存最后发送的索引 */
	public static void saveLastSendIndex(int index) {
		// Overwrites the single stored index; getLastSendIndex returns 0 before the first save.
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("last_send_index", index);
		editor.commit();
	}

	public static int getLastSendIndex() {
		int index = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getInt("last_send_index", 0);
		return index;
	}

	/** 登出的时候，去除 登录信息 */
	public static void clearLoginCookie(Context context) {

		// Writes an empty password rather than removing the key, and sets both bind flags to
		// false; account, user id, token and "login_flag" are left as they were.
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("password", "");
		editor.putBoolean("bindBlogSina", false);
		editor.putBoolean("bindBlogRenren", false);
		editor.commit();
	}

	/** 保存用户是否为注册模式 */
	public static void setRegisterMode(Context ctx, boolean mode) {
		// Persists the "register" flag that isRegisterMode reads back, false by default.
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("register", mode);
		editor.commit();
	}

	/** 获取用户是否为注册模式 */
	public static boolean isRegisterMode() {
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getBoolean("register", false);
	}

	public static String getWebSvr() {
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("web_host_url", "");
	}

	public static void setWebSvr(String svr) {
		SharedPreferences sp = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		sp.edit().putString("web_host_url", "http://" + svr).commit();
	}
	public static void setWebSvrOther(String svr) {
		SharedPreferences sp = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		// Same prefixing as setWebSvr, but under a separate key read by getWebSvrOther.
		sp.edit().putString("web_host_url_other", "http://" + svr).commit();
	}
	public static String getWebSvrOther() {
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("web_host_url_other", "");
	}

	public static void setWebSvrUpload(String svr) {
		SharedPreferences sp = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		if (svr.contains("http") == true)
			sp.edit().putString("web_host_url_upload", svr).commit();
		else
			sp.edit().putString("web_host_url_upload", "http://" + svr)
					.commit();
	}

	public static String getWebSvrUpload() {
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("web_host_url_upload", "");
	}

	public static void setWebSvrDownload(String svr) {
		SharedPreferences sp = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		// Same rule as setWebSvrUpload, stored under the key read by getWebSvrDownload.
		if (svr.contains("http") == true)
			sp.edit().putString("web_host_url_download", svr).commit();
		else
			sp.edit().putString("web_host_url_download", "http://" + svr)
					.commit();
	}

	public static void setVideoServerIp(String svrIp) {
		SharedPreferences sp = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		// Stored exactly as given, with no scheme added, unlike the web server setters.
		sp.edit().putString("web_host_url_video_ip", svrIp).commit();
	}

	public static void setFtpUser(String user) {
		SharedPreferences sp = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		sp.edit().putString("web_host_url_ftp_user", user).commit();
	}

	public static void setFtpPasswd(String passwd) {
		SharedPreferences sp = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		sp.edit().putString("web_host_url_ftp_passwd", passwd).commit();
	}

	public static void setVideoSeconds(int second) {
		SharedPreferences sp = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		// Integer number of seconds, read back by getVideSeconds.
		sp.edit().putInt("web_host_url_video_seconds", second).commit();
	}

	public static String getVideServerIp() {
		// Falls back to a fixed built-in address when setVideoServerIp has never run.
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("web_host_url_video_ip", "203.0.113.23");
	}

	public static String getFtpUser() {
		// Falls back to fixed built-in text when setFtpUser has stored nothing; getFtpPasswd does
		// the same for the password.
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("web_host_url_ftp_user", "test");
	}

	public static String getFtpPasswd() {
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("web_host_url_ftp_passwd", "FTP_PASSWORD_PLACEHOLDER");
	}

	public static int getVideSeconds() {
		// Returns 8 when setVideoSeconds has never been called.
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getInt("web_host_url_video_seconds", 8);
	}

	public static String getWebSvrDownload() {
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("web_host_url_download", "");
	}

	public static String getFileSvr() {
		// Picks the file server from string resources, not preferences. Outside debug mode it is
		// the remote URL; in debug mode with NetworkUtil reporting no remote use it is
		// file_server_url_local, and in debug mode with remote use it is file_server_url_remote.
		return (DebugTools.isDebug(XActionApplication.getInstance()) == false ? XActionApplication
				.getInstance().getString(R.string.file_server_url_remote)
				: NetworkUtil.isUsingRemote(XActionApplication.getInstance()) == false ? XActionApplication
						.getInstance().getString(
								R.string.file_server_url_local)
						: XActionApplication.getInstance().getString(
								R.string.file_server_url_remote));
	}

	/** 保存头像地址 */
	public static void saveUserAvatar(String userPic) {
		// Stores the avatar address; clearPersonalData passes null here, which removes the key so
		// getUserAvatar then returns "".
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_avatar", userPic);
		editor.commit();
	}

	/** 获取头像地址 */
	public static String getUserAvatar() {
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("user_avatar", "");
	}

	/** 保存大头像头像地址 */
	public static void saveUserBigAvatar(String userPicBig) {
		// Kept under its own key, which clearPersonalData leaves untouched.
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_big_avatar", userPicBig);
		editor.commit();
	}

	/** 获取大头像头像地址 */
	public static String getUserBigAvatar() {
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("user_big_avatar", "");
	}

	public static int[] getIndexPlace() {
		// Returns a new three-element array ordered as index_prov, index_city, index_county, each
		// 0 when unset.
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		int prov = settings.getInt("index_prov", 0);
		int city = settings.getInt("index_city", 0);
		int county = settings.getInt("index_county", 0);
		return new int[] { prov, city, county };
	}

	/** 清除个人数据 */
	public static void clearPersonalData() {
		// Clears only "user_avatar"; the big avatar, account and login values stay.
		saveUserAvatar(null);
	}

	/** 保存版本更新的信息 */
	public static void saveNewVersionBean(VersionBean result) {
		// Writes to the separate "version_info" file, so clearing login data never affects it;
		// result must be non-null or the first getter call throws.
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(VERSION_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("description", result.getUpdateDescription());
		editor.putString("down_url", result.getDownloadUrl());
		editor.putString("version_name", result.getVerName());
		editor.putInt("version_code", result.getVerCode());
		editor.commit();
	}

	public static VersionBean getNewVersionBean() {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(VERSION_INFO, Context.MODE_PRIVATE);
		int version_code = settings.getInt("version_code", 0);
		VersionBean bean = null;
		// A version code of 0 or below counts as nothing saved, so null is returned; the unset
		// default 0 lands here, as would a bean saved with code 0.
		if (version_code <= 0) {
			return bean;
		}
		bean = new VersionBean();
		bean.setVerCode(version_code);
		bean.setDownloadUrl(settings.getString("down_url", ""));
		bean.setUpdateDescription(settings.getString("description", ""));
		bean.setVerName(settings.getString("version_name", ""));
		return bean;
	}

	/** 获取客服号码 */
	public static String getServiceCenterPhoneNumber() {
		return "";
	}

	/** 设置图像路径 */
	public static void setCurrentAvatarPath(String path) {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("avatar_flag", path);
		editor.commit();
	}

	/** 获取图像路径 */
	public static String getCurrentAvatarPath() {
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("avatar_flag", "");
	}

	/** 获取版本号 */
	public static int getVersion() {
		// Starts at 1 so that if the package lookup throws, 1 is returned in place of the
		// installed versionCode.
		int version = 1;
		try {
			// Flags value 0 requests the basic PackageInfo, which already carries versionCode.
			version = XActionApplication
					.getInstance()
					.getPackageManager()
					.getPackageInfo(
							XActionApplication.getInstance().getPackageName(),
							0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	//*******************【有米广告积分墙】*****************//
	/** 保存offwall App ID*/
	public static void saveOffwallAppID(String offwallAppID) {
		// Ad-wall app ID under "ANDoffwallAppID"; getOffwallAppID reads "" when it is unset.
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ANDoffwallAppID", offwallAppID);
		editor.commit();
	}

	public static String getOffwallAppID() {
		String offwallAppID = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("ANDoffwallAppID", "");
		return offwallAppID;
	}
	/** 保存offwall App key*/
	public static void saveOffwallAppSecret(String offwallAppSecret) {
		// Secret for the same ad wall, read back by getOffwallAppSecret with "" as its default.
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ANDoffwallAppSecret", offwallAppSecret);
		editor.commit();
	}
	/**
	 * Reads the plain key "keyword".
	 */
	public static String getKeyword(){
		// Returns "" until setKeyword stores a value.
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("keyword", "");
	}
	public static void setKeyword(String keyword){
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("keyword", keyword);
		editor.commit();
	}
	public static String getTip(){
		// Tip text from setTip, or "" when none was stored.
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("tip", "");
	}
	public static void setTip(String tip){
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("tip", tip);
		editor.commit();
	}
	public static String getOffwallAppSecret(){
		String offwallAppSecret = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getString("ANDoffwallAppSecret", "");
		return offwallAppSecret;
	}
	
	/** 保存offwall setHideYouMiScoreRelated*/
	public static void SetHideYouMiScoreRelated(int i) {
		SharedPreferences settings = XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		// Int flag written through a chained edit; getHideYouMiScoreRelated returns 0 when it is
		// unset.
		settings.edit().putInt("hide_youmi_score_flag",i).commit();
	}

	public static int getHideYouMiScoreRelated() {
		return XActionApplication.getInstance()
				.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE)
				.getInt("hide_youmi_score_flag", 0);
	}
}
