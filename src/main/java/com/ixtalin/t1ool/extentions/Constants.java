/*
 * Holds shared upload, tag and paging constants, and turns an image URL into its large-image URL.
 */
package com.ixtalin.t1ool.extentions;

import android.text.TextUtils;

import com.ixtalin.t1ool.model.Cookies;

public class Constants {

	public static final String UPLOAD_DIR = "lxmSchool";
	public static final String API_TAG = "lxmSchool";
	public static final String LINK_CLASS_URL = "http://" + Cookies.getWebSvrOther();
	//每页请求数量
	public static final int pageCount = 20;



	public static String getBigPicUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		else{
			StringBuffer buffer = new StringBuffer(url);
			// The marker goes before the last dot, so "p/a.jpg" becomes "p/a_big.jpg"; a URL
			// without a dot is returned unchanged.
			int index = buffer.lastIndexOf(".");
			if (index >= 0)
				buffer.insert(index, "_big");
			return buffer.toString();
		}
	
	}


}
