/*
 * Plain holder for one app entry parsed from a JSON object: two int flags and six strings, built
 * by createProfile and read through getters and setters.
 */
package com.ixtalin.t1ool.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

	private int isOutside;
	private int appsign;
	private String strAppName;
	private String strIconLink;
	private String strInsideLink;
	private String strOutLink;
	private String strWhichCompany;
	private String newhintinfo;

	/**
	 * Defaults: both ints are 1 and all strings are empty, so no field is null after construction.
	 */
	public AppInfo()
	{
		isOutside = 1;
		appsign = 1;
		strAppName = "";
		strIconLink = "";
		strInsideLink = "";
		strOutLink = "";
		strWhichCompany = "";
		newhintinfo = "";
	}

	/**
	 * Copies each field from the JSON key of the same name. optInt yields 0 for a missing or
	 * non-numeric key and optString yields "", so an object without isOutside gives isOutside 0,
	 * not the constructor's 1.
	 */
	public static AppInfo createProfile(JSONObject jObj) throws JSONException {
		AppInfo mAppInfo = new AppInfo();
		mAppInfo.isOutside = jObj.optInt("isOutside");
		mAppInfo.appsign = jObj.optInt("appsign");
		mAppInfo.strAppName = jObj.optString("strAppName");
		mAppInfo.strIconLink = jObj.optString("strIconLink");
		mAppInfo.strInsideLink = jObj.optString("strInsideLink");
		mAppInfo.strOutLink = jObj.optString("strOutLink");
		mAppInfo.strWhichCompany = jObj.optString("strWhichCompany");
		mAppInfo.newhintinfo = jObj.optString("newhintinfo");
		return mAppInfo;
	}

	public int getIsOutside() {
		return isOutside;
	}

	public void setIsOutside(int isOutside) {
		this.isOutside = isOutside;
	}

	public int getAppsign() {
		return appsign;
	}

	public void setAppsign(int appsign) {
		this.appsign = appsign;
	}

	public String getStrAppName() {
		return strAppName;
	}

	public void setStrAppName(String strAppName) {
		this.strAppName = strAppName;
	}

	public String getStrIconLink() {
		return strIconLink;
	}

	public void setStrIconLink(String strIconLink) {
		this.strIconLink = strIconLink;
	}

	public String getStrInsideLink() {
		return strInsideLink;
	}

	public void setStrInsideLink(String strInsideLink) {
		this.strInsideLink = strInsideLink;
	}

	public String getStrOutLink() {
		return strOutLink;
	}

	public void setStrOutLink(String strOutLink) {
		this.strOutLink = strOutLink;
	}

	public String getStrWhichCompany() {
		return strWhichCompany;
	}

	public void setStrWhichCompany(String strWhichCompany) {
		this.strWhichCompany = strWhichCompany;
	}

	public String getNewhintinfo() {
		return newhintinfo;
	}

	public void setNewhintinfo(String newhintinfo) {
		this.newhintinfo = newhintinfo;
	}
}
