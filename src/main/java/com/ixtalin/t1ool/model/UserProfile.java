/*
 * Represents one user's profile as an in-memory object and maps it to and from a single SQLite
 * table reached through a content URI. A profile is built either from a server JSON object by
 * createProfile or from a cursor row by the Cursor constructor, and getContentValues turns one
 * back into a row for insert or update. In both createProfile and getContentValues the row key is
 * the account returned by Cookies.getLoginAccount(), so the login account must be set before
 * either is called. The create statement, the cursor reads and the content values all use the same
 * column constants, so renaming a column means changing it in all three places.
 */
package com.ixtalin.t1ool.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Serializable, BaseColumns {

	/**
	 * Fixed so that Java serialization does not derive a version from the class shape; changing it
	 * makes previously serialized profiles fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 25041940954719970L;
	public static final String TABLE_NAME = "UserProfile";
	/**
	 * table basic structure
	 */
	public static final String COLUMN_NAME_USER_ACCOUNT = "_user_account";
	public static final String COLUMN_NAME_LANDLINE = "_landline";
	public static final String COLUMN_NAME_USER_REAL_NAME = "_real_name";
	public static final String COLUMN_NAME_USER_NICK_NAME = "_nick_name";
	public static final String COLUMN_NAME_EMAIL = "_email";
	public static final String COLUMN_NAME_ID_NUMBER = "_id_card";
	public static final String COLUMN_NAME_QQ = "_qq";
	public static final String COLUMN_NAME_ADDRESS = "_address";
	public static final String COLUMN_NAME_USER_PIC = "_avatar_pic";
	public static final String COLUMN_NAME_QIANMING="_qian_ming";
	public static final String COLUMN_NAME_AGE = "_age";
	public static final String COLUMN_NAME_XINBIE="_xin_bie";
	public static final String COLUMN_NAME_SCHOOL_NAME="_school_name";
	public static final String COLUMN_NAME_TALK="_talk";

	/**
	 * create table string
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " (" 
			+ COLUMN_NAME_USER_ACCOUNT+ " TEXT PRIMARY KEY" + ", " 
			+ COLUMN_NAME_USER_REAL_NAME + " TEXT" + ", " 
			+ COLUMN_NAME_USER_NICK_NAME+ " TEXT" + ", " 
			+ COLUMN_NAME_ID_NUMBER + " TEXT"+ ","+
			COLUMN_NAME_LANDLINE + " TEXT" + "," + 
			COLUMN_NAME_EMAIL + " TEXT" + ","+
			COLUMN_NAME_QQ + " TEXT" + "," + 
			COLUMN_NAME_ADDRESS + " TEXT" + "," + 
			COLUMN_NAME_USER_PIC + " TEXT" + "," +
			COLUMN_NAME_QIANMING + " TEXT" + "," +
			COLUMN_NAME_AGE + " TEXT" + "," +
			COLUMN_NAME_XINBIE + " TEXT" + "," +
			COLUMN_NAME_SCHOOL_NAME + " TEXT" + "," +
			COLUMN_NAME_TALK + " TEXT" + ");";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.ixtalin.t1ool" + "/" + TABLE_NAME);
	/**
	 * MIME type for a multi-row result, such as
	 * vnd.android.cursor.dir/com.ixtalin.t1ool.model.UserProfile; CONTENT_ITEM_TYPE below is the
	 * single-row counterpart.
	 */
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/" + UserProfile.class.getName();
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/" + UserProfile.class.getName();
	public static final int DEFAULT_ID = 0;

	/**
	 * Stored in the primary key column, so the table holds at most one row per account.
	 */
	private String account;
	private String landline;
	private String realName;
	private String nickName;
	private String identifyid;
	private String email;
	private String qq;
	private String address;
	private String avatarUrl;
    /**
     * These four fields are public as well as having getters and setters; the int ones stay 0
     * unless set from JSON, a cursor or a setter.
     */
    public String qianming;
    public int age;
    public int xingbie;
    private String schoolName;
    public int talk;

	public UserProfile() {
	}

	/**
	 * Reads the row at the cursor's current position, so the cursor must already be moved onto a
	 * row and must contain every listed column. age, xingbie and talk are stored in TEXT columns
	 * and read with getInt, which relies on SQLite converting the stored text to an integer.
	 */
	public UserProfile(Cursor cursor) {
		this.account = cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_USER_ACCOUNT));
		this.realName = cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_USER_REAL_NAME));
		this.nickName = cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_USER_NICK_NAME));
		this.avatarUrl = cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_USER_PIC));
		this.landline = cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_LANDLINE));
		this.identifyid = cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_ID_NUMBER));
		this.email = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_EMAIL));
		this.qq = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_QQ));
		this.address = cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_ADDRESS));
		this.qianming=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_QIANMING));
		this.age=cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_AGE));
		this.xingbie=cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_XINBIE));
		this.talk=cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TALK));
		this.schoolName=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SCHOOL_NAME));

	}

	/**
	 * Fills a profile from a server reply. The opt calls return an empty string for a missing text
	 * key and 0 for a missing or non-numeric number key, so absent fields never throw. The account
	 * is not read from the JSON; it comes from Cookies.getLoginAccount().
	 */
	public static UserProfile createProfile(JSONObject json)
			throws JSONException {
		UserProfile profile = new UserProfile();
		profile.account = Cookies.getLoginAccount();
		profile.avatarUrl = json.optString("userpiclink");
		profile.realName = json.optString("userchnname");
		profile.nickName = json.optString("usernickname");
		profile.email = json.optString("useremail");
		profile.landline = json.optString("userphone");
		profile.address = json.optString("useraddress");
		profile.qq = json.optString("userqq");
		profile.identifyid = json.optString("identifyid");
		profile.schoolName = json.optString("StrSchoolName");
		profile.qianming=json.optString("qianming");
		profile.age=json.optInt("age");
		profile.xingbie=json.optInt("xingbie");
		profile.talk=json.optInt("talk");

		return profile;
	}

	/**
	 * Builds the row from the profile passed in, not from this instance. The account column again
	 * comes from Cookies.getLoginAccount() rather than profile.getAccount(), so the stored key
	 * follows the logged-in account. The int fields are put as numbers into TEXT columns, and
	 * SQLite's TEXT affinity stores them as text.
	 */
	public ContentValues getContentValues(UserProfile profile) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME_USER_ACCOUNT, Cookies.getLoginAccount());
		cv.put(COLUMN_NAME_USER_REAL_NAME, profile.getRealName());
		cv.put(COLUMN_NAME_USER_NICK_NAME, profile.getNickName());
		cv.put(COLUMN_NAME_ADDRESS, profile.getAddress());
		cv.put(COLUMN_NAME_EMAIL, profile.getEmail());
		cv.put(COLUMN_NAME_USER_PIC, profile.getAvatarUrl());
		cv.put(COLUMN_NAME_ID_NUMBER, profile.getIdentifyid());
		cv.put(COLUMN_NAME_QQ, profile.getQq());
		cv.put(COLUMN_NAME_LANDLINE, profile.getLandline());
		cv.put(COLUMN_NAME_QIANMING,profile.getQianming());
		cv.put(COLUMN_NAME_AGE, profile.getAge());
		cv.put(COLUMN_NAME_XINBIE,profile.getXingbie());
		cv.put(COLUMN_NAME_TALK, profile.getTalk());
		cv.put(COLUMN_NAME_SCHOOL_NAME, profile.getSchoolName());
		
		return cv;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLandline() {
		return landline;
	}

	public void setLandlines(String landline) {
		this.landline = landline;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIdentifyid() {
		return identifyid;
	}

	public void setIdentifyid(String identifyid) {
		this.identifyid = identifyid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getQianming() {
		return qianming;
	}

	public void setQianming(String qianming) {
		this.qianming = qianming;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getXingbie() {
		return xingbie;
	}

	public void setXingbie(int xingbie) {
		this.xingbie = xingbie;
	}

	public int getTalk() {
		return talk;
	}

	public void setTalk(int talk) {
		this.talk = talk;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

}
