/*
 * Built only by createProfile from a parsed JSONObject; optString turns a missing key into an
 * empty string, and the fields start empty too, so getRet and getInfo never return null.
 */
package com.elvavik.prescholleducation.privilege;

import org.json.JSONObject;

/**
 * The querycanuse answer: ret "success" when the feature may be used, else info says why.
 */
public class ResultInfo {

	private String ret = "";
	private String info = "";

	public static ResultInfo createProfile(JSONObject jsonObject) {
		ResultInfo resultInfo = new ResultInfo();
		resultInfo.ret = jsonObject.optString("ret");
		resultInfo.info = jsonObject.optString("info");
		return resultInfo;
	}

	public String getRet() {
		return ret;
	}

	public String getInfo() {
		return info;
	}
}
