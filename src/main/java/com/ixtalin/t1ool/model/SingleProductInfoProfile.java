/*
 * Represents a product both as a row of the local ProductTypeProfile table and as a JSON record
 * with nested comments. The static constants give the table schema and the content URI and MIME
 * types. The Cursor constructor rebuilds an instance from a query row, createProfile builds one
 * from server JSON, and getContentValues turns an instance back into column values for writing.
 * Comments come only from JSON; the table methods here neither store nor restore them.
 */
package com.ixtalin.t1ool.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleProductInfoProfile {

	/**
	 * The table name doubles as the last path segment of CONTENT_URI.
	 */
	public final static String TABLE_NAME = "ProductTypeProfile";// sql
																	// settings

	public final static String COLUMN_NAME_UNIQUE_SIGN = "_unique_sign";
	public final static String COLUMN_NAME_NAME = "_name";
	public final static String COLUMN_NAME_PIC_LINK = "_pic_link";
	public final static String COLUMN_NAME_PRICE = "_price";
	public final static String COLUMN_NAME_DESCRIPTION = "_description";
	public final static String COLUMN_NAME_BILL_RULE = "_bill_rule";
	public final static String COLUMN_NAME_VIDEO_LINK = "_video_link";
	public final static String COLUMN_NAME_IS_UTITY = "_is_utity";
	public final static String COLUMN_NAME_DEFAULT_QUATO = "_default_quato";
	public final static String COLUMN_NAME_IS_ONCE = "_is_once";
	public final static String COLUMN_NAME_TYPE_NAME = "_type_name";

	/**
	 * Ten columns: the unique sign is the integer primary key, price is INTEGER, and every other
	 * column, the flag-like is_utity and is_once included, is TEXT; IF NOT EXISTS lets the
	 * statement be executed repeatedly without failing once the table exists.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COLUMN_NAME_UNIQUE_SIGN
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NAME_NAME
			+ " TEXT, " + COLUMN_NAME_PIC_LINK + " TEXT, "
			+ COLUMN_NAME_PRICE + " INTEGER, " + COLUMN_NAME_DESCRIPTION
			+ " TEXT, " + COLUMN_NAME_BILL_RULE + " TEXT, "
			+ COLUMN_NAME_VIDEO_LINK + " TEXT, " + COLUMN_NAME_IS_UTITY
			+ " TEXT, " + COLUMN_NAME_DEFAULT_QUATO + " TEXT, "
			+ COLUMN_NAME_IS_ONCE + " TEXT" + ");";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.ixtalin.t1ool" + "/" + TABLE_NAME);

	/**
	 * Directory and item MIME types follow the Android vnd.android.cursor.dir/ and .item/
	 * convention, suffixed with the fully qualified name of ProductTypeProfile.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/"
			+ ProductTypeProfile.class.getName();

	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/"
			+ ProductTypeProfile.class.getName();

	public int iUniqueSign = 0;
	public String strName = "";
	public String strPicLink = "";
	public int iPrice = 0;
	public String strDescription = "";
	public String strBillRule = "";
	public String strVideoLink = "";
	public String strIsUtity = "";
	public String strDefaultQuato = "";
	public String strIsOnce = "";
	/**
	 * Filled only by createProfile; the Cursor constructor leaves it as an empty list.
	 */
	public List<CommentInfoProfile> commentList = new ArrayList<CommentInfoProfile>();

	/**
	 * Written by getContentValues but not read back by the Cursor constructor, so it stays empty
	 * on instances rebuilt from a row.
	 */
	public String strTypeName = "";

	public static final int DEFAULT_ID = 0;

	public SingleProductInfoProfile() {

		super();
	}

	/**
	 * Looks up each column by name, so the cursor's projection must include all ten schema
	 * columns; strTypeName and commentList keep their defaults, and a TEXT column holding NULL
	 * comes back as a null string.
	 */
	public SingleProductInfoProfile(Cursor cursor) {
		iUniqueSign = cursor.getInt(cursor
				.getColumnIndex(SingleProductInfoProfile.COLUMN_NAME_UNIQUE_SIGN));
		strName = cursor
				.getString(cursor
						.getColumnIndex(SingleProductInfoProfile.COLUMN_NAME_NAME));
		strPicLink = cursor
				.getString(cursor
						.getColumnIndex(SingleProductInfoProfile.COLUMN_NAME_PIC_LINK));
		iPrice = cursor.getInt(cursor
				.getColumnIndex(SingleProductInfoProfile.COLUMN_NAME_PRICE));
		strDescription = cursor
				.getString(cursor
						.getColumnIndex(SingleProductInfoProfile.COLUMN_NAME_DESCRIPTION));
		strBillRule = cursor
				.getString(cursor
						.getColumnIndex(SingleProductInfoProfile.COLUMN_NAME_BILL_RULE));
		strVideoLink = cursor
				.getString(cursor
						.getColumnIndex(SingleProductInfoProfile.COLUMN_NAME_VIDEO_LINK));
		strIsUtity = cursor
				.getString(cursor
						.getColumnIndex(SingleProductInfoProfile.COLUMN_NAME_IS_UTITY));
		strDefaultQuato = cursor
				.getString(cursor
						.getColumnIndex(SingleProductInfoProfile.COLUMN_NAME_DEFAULT_QUATO));
		strIsOnce = cursor
				.getString(cursor
						.getColumnIndex(SingleProductInfoProfile.COLUMN_NAME_IS_ONCE));
	}

	/**
	 * Unlike the optString-based models, this reads every field with getInt or getString, so any
	 * missing key, commentList included, throws JSONException and no partial profile is returned.
	 */
	public static SingleProductInfoProfile createProfile(JSONObject dataObject)
			throws JSONException {
		SingleProductInfoProfile proinfo = new SingleProductInfoProfile();
		proinfo.setiUniqueSign(dataObject.getInt("iUniqueSign"));
		proinfo.setStrName(dataObject.getString("strName"));
		proinfo.setStrPicLink(dataObject.getString("strPicLink"));
		proinfo.setiPrice(dataObject.getInt("iPrice"));
		proinfo.setStrDescription(dataObject.getString("strDescription"));
		proinfo.setStrBillRule(dataObject.getString("strBillRule"));
		proinfo.setStrVideoLink(dataObject.getString("strVideoLink"));
		proinfo.setStrIsUtity(dataObject.getString("strIsUtity"));
		proinfo.setStrDefaultQuato(dataObject.getString("strDefaultQuato"));
		proinfo.setStrIsOnce(dataObject.getString("strIsOnce"));

		JSONArray array = dataObject.getJSONArray("commentList");
		JSONArrayParser<CommentInfoProfile> Parser = new JSONArrayParser<CommentInfoProfile>() {

			@Override
			protected CommentInfoProfile getObjectFromJson(JSONObject jsonObj)
					throws JSONException {
				return CommentInfoProfile.createProfile(jsonObj);

			}
		};
		// Replaces the default empty list with the list the parser builds from commentList, each
		// element converted by CommentInfoProfile.createProfile.
		proinfo.commentList = Parser.getObjectsListFromArray(array);

		// comments inherit the product's unique sign
		List<CommentInfoProfile> list = proinfo.getCommentList();
		// Must run after iUniqueSign is set above: for a product with iUniqueSign 7 and three
		// comments, each comment ends with iUniqueSign 7; an empty commentList leaves nothing to
		// update.
		for (CommentInfoProfile obj : list) {
			obj.setiUniqueSign(proinfo.getiUniqueSign());
		}
		return proinfo;
	}

	/**
	 * Reads from the argument, not from this, so the receiver's own fields are ignored. The unique
	 * sign is put explicitly, so an insert uses it as the primary key instead of letting
	 * AUTOINCREMENT choose one, and a second row with the same sign would violate that key.
	 */
	public ContentValues getContentValues(SingleProductInfoProfile info) {
		ContentValues values = new ContentValues();

		values.put(SingleProductInfoProfile.COLUMN_NAME_TYPE_NAME,
				info.getStrTypeName());

		values.put(SingleProductInfoProfile.COLUMN_NAME_UNIQUE_SIGN,
				info.getiUniqueSign());

		values.put(SingleProductInfoProfile.COLUMN_NAME_NAME, info.getStrName());
		values.put(SingleProductInfoProfile.COLUMN_NAME_PIC_LINK,
				info.getStrPicLink());
		// Price goes in as an int to match the INTEGER column; the remaining values are strings
		// for the TEXT columns.
		values.put(SingleProductInfoProfile.COLUMN_NAME_PRICE, info.getiPrice());
		values.put(SingleProductInfoProfile.COLUMN_NAME_DESCRIPTION,
				info.getStrDescription());
		values.put(SingleProductInfoProfile.COLUMN_NAME_BILL_RULE,
				info.getStrBillRule());
		values.put(SingleProductInfoProfile.COLUMN_NAME_VIDEO_LINK,
				info.getStrVideoLink());
		values.put(SingleProductInfoProfile.COLUMN_NAME_IS_UTITY,
				info.getStrIsUtity());
		values.put(SingleProductInfoProfile.COLUMN_NAME_DEFAULT_QUATO,
				info.getStrDefaultQuato());
		values.put(SingleProductInfoProfile.COLUMN_NAME_IS_ONCE,
				info.getStrIsOnce());

		return values;
	}

	public int getiUniqueSign() {
		return iUniqueSign;
	}

	public void setiUniqueSign(int iUniqueSign) {
		this.iUniqueSign = iUniqueSign;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String getStrPicLink() {
		return strPicLink;
	}

	public void setStrPicLink(String strPicLink) {
		this.strPicLink = strPicLink;
	}

	public int getiPrice() {
		return iPrice;
	}

	public void setiPrice(int iPrice) {
		this.iPrice = iPrice;
	}

	public String getStrDescription() {
		return strDescription;
	}

	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}

	public String getStrBillRule() {
		return strBillRule;
	}

	public void setStrBillRule(String strBillRule) {
		this.strBillRule = strBillRule;
	}

	public String getStrVideoLink() {
		return strVideoLink;
	}

	public void setStrVideoLink(String strVideoLink) {
		this.strVideoLink = strVideoLink;
	}

	public String getStrIsUtity() {
		return strIsUtity;
	}

	public void setStrIsUtity(String strIsUtity) {
		this.strIsUtity = strIsUtity;
	}

	public String getStrDefaultQuato() {
		return strDefaultQuato;
	}

	public void setStrDefaultQuato(String strDefaultQuato) {
		this.strDefaultQuato = strDefaultQuato;
	}

	public String getStrIsOnce() {
		return strIsOnce;
	}

	public void setStrIsOnce(String strIsOnce) {
		this.strIsOnce = strIsOnce;
	}

	public List<CommentInfoProfile> getCommentList() {
		return commentList;
	}

	/**
	 * Accepts only an ArrayList although the field and getter use List, so createProfile, whose
	 * parser returns a List, assigns the field directly instead of calling this.
	 */
	public void setCommentList(ArrayList<CommentInfoProfile> commentList) {
		this.commentList = commentList;
	}

	public String getStrTypeName() {
		return strTypeName;
	}

	public void setStrTypeName(String strTypeName) {
		this.strTypeName = strTypeName;
	}

}
