package com.ixtalin.t1ool.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plain ret and info answer of a server command. A failed command is returned as is, so
 * callers check getRet() and show getInfo().
 */
public class CommonInfo {

	public String ret = "";
	public String info = "";

	public static CommonInfo createProfile(JSONObject jsonObject) throws JSONException {
		CommonInfo commonInfo = new CommonInfo();
		commonInfo.ret = jsonObject.optString("ret");
		commonInfo.info = jsonObject.optString("info");
		return commonInfo;
	}

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
