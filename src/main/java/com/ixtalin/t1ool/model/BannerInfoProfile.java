/*
 * Banner record with a picture link and a click link, used both for JSON parsing and for a local
 * SQLite table exposed under CONTENT_URI. createProfile fills it from JSON, getContentValues turns
 * it into a row, and the Cursor constructor reads a row back.
 */
package com.ixtalin.t1ool.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerInfoProfile implements BaseColumns  {
	public static final int DEFAULT_ID = 0;
	public static final String TABLE_NAME = "BannerInfo";
	public static final String COLUMN_NAME_PIC_LINK = "_pic_link";
	public static final String COLUMN_NAME_CLICK_LINK = "_click_link";
	/**
	 * _ID comes from BaseColumns and is the autoincrement key; the two link columns are plain
	 * TEXT.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COLUMN_NAME_PIC_LINK + " TEXT, " + COLUMN_NAME_CLICK_LINK
			+ " TEXT" + ");";

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.ixtalin.t1ool/" + TABLE_NAME);
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/"
			+ BannerInfoProfile.class.getName();
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/"
			+ BannerInfoProfile.class.getName();

	public String strPicLink = "";
	public String strClicklink = "";
	
	public BannerInfoProfile() {
	}

	/**
	 * The cursor must already be positioned on a row that includes both link columns.
	 */
	public BannerInfoProfile(Cursor cursor) {
		this.strPicLink = cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_PIC_LINK));
		this.strClicklink = cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_CLICK_LINK));
	}

	public static BannerInfoProfile createProfile(JSONObject objBannerInfo)
			throws JSONException {
		BannerInfoProfile bannerInfoProfile = new BannerInfoProfile();

		// Missing keys give empty strings.
		bannerInfoProfile.strPicLink = objBannerInfo.optString("strPicLink");
		bannerInfoProfile.strClicklink = objBannerInfo.optString("strClicklink");

		return bannerInfoProfile;
	}

	/**
	 * Reads from the argument, not from this object, so any instance can convert another. _ID is
	 * not put, so the database assigns it.
	 */
	public ContentValues getContentValues(BannerInfoProfile bannerInfoProfile) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_PIC_LINK, bannerInfoProfile.getStrPicLink());
		values.put(COLUMN_NAME_CLICK_LINK, bannerInfoProfile.getStrClicklink());
		return values;

	}

	public String getStrPicLink() {
		return strPicLink;
	}

	public void setStrPicLink(String strPicLink) {
		this.strPicLink = strPicLink;
	}

	public String getStrClicklink() {
		return strClicklink;
	}

	public void setStrClicklink(String strClicklink) {
		this.strClicklink = strClicklink;
	}

}
