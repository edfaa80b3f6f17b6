/*
 * Shared constants; LINK_CLASS_URL is built once, at class load, from Cookies.getWebSvrOther().
 */
package com.elvavik.prescholleducation;

import android.text.TextUtils;

import com.elvavik.prescholleducation.model.Cookies;

public class Constants {

	public static final String UPLOAD_DIR = "lxmSchool";

	public static final String API_TAG = "lxmSchool";

	public static final int pageCount = 20;

	public static final String LINK_CLASS_URL = "http://"
			+ Cookies.getWebSvrOther();

	public static String getBigPicUrl(String picUrl) {
		if (TextUtils.isEmpty(picUrl))
			return "";

		StringBuffer buffer = new StringBuffer(picUrl);
		// Inserts _big before the last dot, so a/b.jpg becomes a/b_big.jpg; with no dot the URL is
		// returned unchanged.
		int index = buffer.lastIndexOf(".");
		if (index >= 0)
			buffer.insert(index, "_big");
		return buffer.toString();
	}
}
