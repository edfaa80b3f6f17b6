/*
 * Comment record used both for JSON parsing and for a local SQLite table exposed under
 * CONTENT_URI. createProfile fills it from JSON, getContentValues turns it into a row, and the
 * Cursor constructor reads a row back. iUniqueSign is a column in the table but is set only
 * through setiUniqueSign.
 */
package com.ixtalin.t1ool.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentInfoProfile implements BaseColumns {
	public static final int DEFAULT_ID = 0;
	public static final String TABLE_NAME = "CommentInfoProfile";
	public static final String COLUMN_NAME_DATE_INFO = "_date_info";
	public static final String COLUMN_NAME_COMMENT = "_comment";
	public static final String COLUMN_NAME_ACCOUNT = "_account";
	public static final String COLUMN_NAME_UNIQUE_SIGN = "_unique_sign";
	/**
	 * _ID is the autoincrement key from BaseColumns; _unique_sign is stored as INTEGER and the
	 * other three columns as TEXT.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " ("
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COLUMN_NAME_UNIQUE_SIGN + " INTEGER, "
			+ COLUMN_NAME_DATE_INFO + " TEXT, "
			+ COLUMN_NAME_COMMENT + " TEXT, "
			+ COLUMN_NAME_ACCOUNT + " TEXT" + ");";

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.ixtalin.t1ool/" + TABLE_NAME);
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/"
			+ CommentInfoProfile.class.getName();
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/"
			+ CommentInfoProfile.class.getName();

	public String strDateInfo = "";
	public String strComment = "";
	public String strAccount = "";
	/**
	 * Stays 0 unless setiUniqueSign is called, since neither createProfile nor the Cursor
	 * constructor assigns it.
	 */
	public int iUniqueSign = 0;
	
	public CommentInfoProfile() {
	}

	/**
	 * Reads the date, comment and account columns by name from the row the cursor is positioned
	 * on.
	 */
	public CommentInfoProfile(Cursor cursor) {
		this.strDateInfo = cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_DATE_INFO));
		this.strComment = cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_COMMENT));
		this.strAccount = cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_ACCOUNT));
	}
	
	public static CommentInfoProfile createProfile(JSONObject objCommentInfo)
			throws JSONException {
		CommentInfoProfile CommentInfoProfile = new CommentInfoProfile();

		// Absent keys give empty strings.
		CommentInfoProfile.strDateInfo = objCommentInfo.optString("strDateInfo");
		CommentInfoProfile.strComment = objCommentInfo.optString("strComment");
		CommentInfoProfile.strAccount = objCommentInfo.optString("strAccount");
		return CommentInfoProfile;
	}
	/**
	 * Converts the argument rather than this object. The row gets the argument's iUniqueSign,
	 * which is 0 when the object came from createProfile alone, and _ID is left for the database
	 * to assign.
	 */
	public ContentValues getContentValues(CommentInfoProfile commentInfoProfile) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_UNIQUE_SIGN, commentInfoProfile.getiUniqueSign());
		values.put(COLUMN_NAME_DATE_INFO, commentInfoProfile.getStrDateInfo());
		values.put(COLUMN_NAME_COMMENT, commentInfoProfile.getStrComment());
		values.put(COLUMN_NAME_ACCOUNT, commentInfoProfile.getStrAccount());
		return values;
	}

	public String getStrDateInfo() {
		return strDateInfo;
	}
	public void setStrDateInfo(String strDateInfo) {
		this.strDateInfo = strDateInfo;
	}
	public String getStrComment() {
		return strComment;
	}
	public void setStrComment(String strComment) {
		this.strComment = strComment;
	}
	public String getStrAccount() {
		return strAccount;
	}
	public void setStrAccount(String strAccount) {
		this.strAccount = strAccount;
	}
	public int getiUniqueSign() {
		return iUniqueSign;
	}
	public void setiUniqueSign(int iUniqueSign) {
		this.iUniqueSign = iUniqueSign;
	}
}
