/*
 * Persists login and per-user settings as key/value pairs in one private SharedPreferences file,
 * through static accessors that share a single stored Context. initContext must run before any
 * other accessor, because each one opens the file through that Context. Every setter commits
 * synchronously, so a getter called afterwards sees the new value. Getters return a fixed default
 * (an empty string, 0, -1 or 30) for a key that was never written. A getter and setter match only
 * when both use the same key literal, so such pairs must be edited together.
 */
package com.elvavik.prescholleducation.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Cookies {	
	
	//是否纯分数显示 yes 为 纯分数显示
	public static final String FLAG_ONLY_SCORE = "flagonlyscore";
	/**
	 * Names the one file every accessor uses; it is not final, so reassigning it sends all later
	 * reads and writes to a different file where earlier values are not visible.
	 */
	public static String LOGIN_INFO_FILE = "login_info";
	public static String VERSION_INFO = "version_info";
	/**
	 * Null until initContext runs; every accessor calls getSharedPreferences on it, so an earlier
	 * call fails with a NullPointerException.
	 */
	private static Context mContext;
	/**
	 * A second call simply replaces the Context that all accessors use from then on.
	 */
	public static void initContext(Context context) {
		mContext = context;
	}
	//本地存储的字段名称，共享参数
	public static final String DW = "dw"; 
	public static final String HSN = "hsn"; 
	/**
	 * The constant's value equals its own name, so the stored key is the literal string
	 * strJPushApiSecret.
	 */
	public static final String strJPushApiSecret = "strJPushApiSecret"; 
	
	//单位ID
	public static final String DWP = "dwp";		
	//护士ID
	public static final String HSNP = "hsnp"; 		
	/**
	 * Key read and written as an int by getdszf and setdszf.
	 */
	public static final String DSZF = "dszf";
	
	/**
	 * Returns the int under DW, or 0 if none was stored, so a stored 0 and a missing value look
	 * the same to callers.
	 */
	public static int getdw()
	{
		// mContext.MODE_PRIVATE is the static Context.MODE_PRIVATE reached through an instance, so
		// these calls open the same app-private file as the methods that write
		// Context.MODE_PRIVATE.
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
	   int dw = settings.getInt(Cookies.DW, 0);
	   return dw;
	}
	/**
	 * Same lookup as getdw but for HSN, written by sethsn; 0 when unset.
	 */
	public static int gethsn()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
	   int hsn = settings.getInt(Cookies.HSN, 0);
	   return hsn;
	}
	
	/**
	 * Returns the string saved by setstrJPushApiSecret, or an empty string before the first save.
	 */
	public static String getstrJPushApiSecret()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
	   String strJPushApiSecret = settings.getString(Cookies.strJPushApiSecret, "");
	   return strJPushApiSecret;
	}
	/**
	 * Returns "yes" after setlogon has run, since that is the only value setlogon writes, and ""
	 * before.
	 */
	public static String getlogon()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
	   String strJPushApiSecret = settings.getString("logon", "");
	   return strJPushApiSecret;
	}
	/**
	 * Reads the value written by setrandom under "random"; empty string when nothing was saved.
	 */
	public static String getrandom()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
	   String strJPushApiSecret = settings.getString("random", "");
	   return strJPushApiSecret;
	}
	/**
	 * Like every setter here, it opens the file, stages one key in a fresh Editor and commits on
	 * the calling thread, so the write is finished before the method returns.
	 */
	public static void setrandom(String val)
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString("random", val);
		editor.commit();
	}
	/**
	 * "usedes" and "usedeshsn" are separate keys with separate setters; writing one never changes
	 * the other.
	 */
	public static String getusedes()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
	   String strJPushApiSecret = settings.getString("usedes", "");
	   return strJPushApiSecret;
	}
	public static String getusedeshsn()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
	   String strJPushApiSecret = settings.getString("usedeshsn", "");
	   return strJPushApiSecret;
	}
	public static void setusedes(String val)
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString("usedes", val);
		editor.commit();
	}
	public static void setusedeshsn(String val)
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString("usedeshsn", val);
		editor.commit();
	}	
	
	/**
	 * The "dwdes" and "hsndes" strings pair with setdwdes and sethsndes; each getter returns ""
	 * when its key is unset.
	 */
	public static String getdwdes()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
	   String strdwdes = settings.getString("dwdes", "");
	   return strdwdes;
	}
	public static String gethsndes()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
	   String strhsndes = settings.getString("hsndes", "");
	   return strhsndes;
	}
	public static void setdwdes(String val)
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString("dwdes", val);
		editor.commit();
	}
	public static void sethsndes(String val)
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString("hsndes", val);
		editor.commit();
	}
	/**
	 * Stores the link exactly as passed, with no scheme added, unlike setWebSvr.
	 */
	public static void setlink(String link)
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString("link", link);
		editor.commit();
	}
	public static String getlink()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
	   String link = settings.getString("link","");
	   return link;
	}		
	/**
	 * Reads the DWP int written by setdwp; 0 when unset.
	 */
	public static int getdwp() {
		SharedPreferences settings = mContext.getSharedPreferences( 
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
	    int hsn = settings.getInt(Cookies.DWP, 0);
		return hsn;
	}
	/**
	 * Reads the HSNP int written by sethsnp; 0 when unset.
	 */
	public static int gethsnp() {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
	    int hsn = settings.getInt(Cookies.HSNP, 0);
		return hsn;
	}	
	public static int getdszf() {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
	    int dszf = settings.getInt(Cookies.DSZF, 0);
		return dszf;
	}
	/**
	 * Writes an int under DW, so DW must keep being read with getInt; see getdw for the 0 default.
	 */
	public static void setdw(int dw) 
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Cookies.DW, dw);
		editor.commit();		
	}
	//护士ID
	public static void sethsn(int hsn)
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Cookies.HSN, hsn);
		editor.commit();
	}
	/**
	 * Overwrites any previous string under the strJPushApiSecret key; the getter then returns this
	 * value.
	 */
	public static void setstrJPushApiSecret(String strval)
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString(Cookies.strJPushApiSecret, strval);
		editor.commit();
	}
	/**
	 * Takes no value: it always stores the literal "yes" under "logon", the value getlogon then
	 * returns.
	 */
	public static void setlogon()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString("logon", "yes");
		editor.commit();
	}
	
	//其他，可查询的单位ID
	public static void setdwp(int hsn) {
		// The parameter is named hsn, but the value goes under DWP, the key getdwp reads.
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Cookies.DWP, hsn);
		editor.commit();
	}
	//其他,可查询的护士ID
	public static void sethsnp(int hsn) {
		// Stores under HSNP, read back by gethsnp.
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Cookies.HSNP, hsn);
		editor.commit();
	}	
	public static void setdszf(int dszf) {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Cookies.DSZF, dszf);
		editor.commit();
	}	
	
	/**
	 * The aa, bb, cc and dd pairs each keep one string under a key spelled the same as the method
	 * suffix and return "" until set.
	 */
	public static void setaa(String value) {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString("aa", value);
		editor.commit();
	}
	public static String getaa() {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
	    String value = settings.getString("aa","");
		return value;
	}

	public static void setbb(String value) {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString("bb", value);
		editor.commit();
	}
	public static String getbb() {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
	    String value = settings.getString("bb","");
		return value;
	}
	
	
	public static void setcc(String value) {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString("cc", value);
		editor.commit();
	}
	public static String getcc() {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
	    String value = settings.getString("cc","");
		return value;
	}
	public static void setdd(String value) {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString("dd", value);
		editor.commit();
	}
	public static String getdd() {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
	    String value = settings.getString("dd","");
		return value;
	}
	
	
	/**
	 * The voipacc and voippass pairs store and return their strings unchanged under keys of the
	 * same names, "" when unset.
	 */
	public static void setvoipacc(String value) {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString("voipacc", value);
		editor.commit();
	}
	public static String getvoipacc() {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
	    String value = settings.getString("voipacc","");
		return value;
	}

	public static void setvoippass(String value) {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putString("voippass", value);
		editor.commit();
	}
	public static String getvoippass() {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE,mContext.MODE_PRIVATE);
	    String value = settings.getString("voippass","");
		return value;
	}

	//是否纯分数显示
	public static void setFlagOnlyScore(String type) 
	{
		// Stores the given string unchanged, with no validation; getFlagOnlyScore returns exactly
		// this value or "" when never set.
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(FLAG_ONLY_SCORE,type);
		editor.commit();
	}
	public static String getFlagOnlyScore()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		return settings.getString(FLAG_ONLY_SCORE, "");
	}
	
	//openflag 开关
	public static void setOpenFlag(int type) 
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("openflag",type);
		editor.commit();
	}
	/**
	 * Defaults to -1 instead of 0, so a never-stored flag can be told apart from a stored 0.
	 */
	public static int getOpenFlag()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		return settings.getInt("openflag", -1);
	}
	

	public static void setCommentDel(int type) 
	{
		// Writes "i_can_delete_any_comment", which getCommentDel reads with the same -1 default as
		// getOpenFlag.
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("i_can_delete_any_comment",type);//是否能删除他人评论
		editor.commit();
	}
	public static int getCommentDel()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		return settings.getInt("i_can_delete_any_comment", -1);
	}
	
	//iiscansetclass 是否能设置班级
	public static void setCanClass(int type) 
	{
		// The setter and getter names differ (setCanClass, getCanSetClass), but both use the
		// "iiscansetclass" key; the getter gives -1 when unset.
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("iiscansetclass",type);
		editor.commit();
	}
	public static int getCanSetClass()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		return settings.getInt("iiscansetclass", -1);
	}
	
	//T_CLASSNAME 班级名称
	public static void setClassName(String type) 
	{
		// Writes "t_classname", read by getSetClassName; "" when unset.
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("t_classname",type);
		editor.commit();
	}
	public static String getSetClassName()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		return settings.getString("t_classname", "");
	}
	
	// 保存当前用户身份
	public static void setPersonType(int type) {
		// Stores the person type as an int; getPersonType returns 0 when nothing was saved.
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("lib_person_type", type);
		editor.commit();
	}
	public static int getPersonType()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		return settings.getInt("lib_person_type", 0);
	}
	// 保存当前用户班级ID
	public static void setClassId(int id) {
		// Class id under "lib_class_id", read by getClassId with a 0 default.
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("lib_class_id", id);
		editor.commit();
	}
	public static int getClassId()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		return settings.getInt("lib_class_id", 0);
	}
	
	// 保存当前用户ID
	public static void setCookieId(int id) {
		// Stores under "it_cookie"; getCookieId returns 0 if unset.
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("it_cookie", id);
		editor.commit();
	}
	public static int getCookieId()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		return settings.getInt("it_cookie", 0);
	}
	

	// 保存当前用户幼儿园ID
	public static void setSchoolId(int id) {
		// Key is spelled "iSchookID"; getSchoolId uses the same spelling, so changing it in one
		// method would make the other miss the stored id.
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("iSchookID", id);
		editor.commit();
	}
	public static int getSchoolId()
	{
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		return settings.getInt("iSchookID", 0);
	}	
	
	// 保存当前用户ID
	public static void saveLoginUserId(String userid) {
		// Written under "lib_user_id", which getUserId reads; this id is stored as a string while
		// the ids above are ints.
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("lib_user_id", userid);
		editor.commit();
	}
	
	// save user logon token
	public static void saveUserToken(String usertoken) {
		// Token under "user_token", returned by getUserToken or "" when absent.
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_token", usertoken);
		editor.commit();
	}
	
	public static String getUserToken() {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		String usertoken = settings.getString("user_token", "");
		return usertoken;
	}

	/**
	 * Stores the given string under "kaoqin"; getKaoqin returns it, or "" when none.
	 */
	public static void saveKaoqin(String bll) {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("kaoqin", bll);
		editor.commit();
	}
	
	public static String getKaoqin() {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		String usertoken = settings.getString("kaoqin", "");
		return usertoken;
	}
	
	// 保存当前用户名
	public static void saveLoginUserAccount(String account) {
		// Writes "account", the key getLoginAccount reads to return the last saved account name.
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("account", account);
		editor.commit();
	}

	// set locator cycle frequency
	public static void setLocatorCycleFrequency(int cycle) {
		// Stores an int under "lib_locator_cycle", read by getLocatorCycleFrequency.
		SharedPreferences item = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = item.edit();
		editor.putInt("lib_locator_cycle", cycle);
		editor.commit();
	}
	
	//get locator cycle frequency
	public static int getLocatorCycleFrequency(){
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		 // Returns 30 when no cycle was ever saved, not 0.
		 int cycle = settings.getInt("lib_locator_cycle", 30);
		return cycle;
	}
	

	

	// 获取当前用户ID
	public static String getUserId() {
		// Returns the string saved by saveLoginUserId, or an empty string when none.
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		String userid = settings.getString("lib_user_id", "");
		return userid;
	}

	// 保存当前用户头像路径
	public static void saveUserAvatar(String path) {
		// Passing null removes the key, since Editor.putString with a null value behaves like
		// remove.
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_avatar", path);
		editor.commit();
	}
	// 清空当前用户的一些信息的数据
	public static void clearPersonalData(){
		// Clears only "user_avatar"; the token, password, ids and the "avatar_flag" path keep
		// their values.
		saveUserAvatar(null);
	}
	
	/* 保存当前用户选择的头像文件的路径名 */
	public static void setCurrentAvatarPath(String avatarPath) {
		// Uses the "avatar_flag" key, separate from "user_avatar", so saveUserAvatar and
		// clearPersonalData do not touch it.
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("avatar_flag", avatarPath);
		editor.commit();
	}

	public static String getCurrentAvatarPath() {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		String userType = settings.getString("avatar_flag", "");
		return userType;
	}

	public static String getWebSvr() {
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		String url = settings.getString("web_host_url", "");
		return url;
	}

	public static void setWebSvr(String url) {
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		settings.edit().putString("web_host_url", "http://" + url).commit();		
	}
	
	/**
	 *  get other website url info
	 */
	public static String getWebSvrOther() {
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		return settings.getString("url_info_other", "");
	}
	/**
	 * save other website url info
	 */
	public static void setWebSvrOther(String url) {
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("url_info_other", "http://" + url);
		editor.commit();
	}
	
	
	/**
	 * Unlike setWebSvr and setWebSvrOther, stores the URL verbatim, so the caller must include any
	 * scheme itself.
	 */
	public static void setWebSvrUpload(String url) {
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		settings.edit().putString("url_info_upload", url).commit();
	}



	public static String getWebSvrUpload() {
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		String uploadurl = settings.getString("url_info_upload", "");		
		return uploadurl;
	}
	

	/**
	 * Stored verbatim with no prefix, same as setWebSvrUpload.
	 */
	public static void setWebSvrDownload(String url) {
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		settings.edit().putString("url_info_download", url).commit();
	}



	public static String getWebSvrDownload() {
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		String uploadurl = settings.getString("url_info_download", "");		
		return uploadurl;
	}
	
	// used to save API tag
	public static String getAPITag(){
		// Returns the tag saved by setAPITag under "api_tag", or "" before the first save.
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		String tag = settings.getString("api_tag", "");
		return tag;
	}
	
	public static void setAPITag(String tag){
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("api_tag", tag);
		editor.commit();
	}
	//上次登录的用户名
	public static String getLoginAccount(){		
		// Returns the name stored by saveLoginUserAccount, or "" when no account was saved.
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		String account = settings.getString("account", "");
		return account;
	}

	// 保存 上一次登录的密码
	static public void setPassword(String pwd) {		
		// Stores the given string as-is under "password" in the same private file;
		// getLoginPassword returns it, or "" when none.
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("password", pwd);
		editor.commit();		
	}
	
	static public String getLoginPassword(){		
		SharedPreferences settings = mContext.getSharedPreferences(LOGIN_INFO_FILE, mContext.MODE_PRIVATE);
		String psd = settings.getString("password", "");
		return psd;
	}
	
	/**
	 * Returns the Context set by initContext, or null if initContext has not run yet.
	 */
	public static Context getContext(){
		return mContext;
	}
}
