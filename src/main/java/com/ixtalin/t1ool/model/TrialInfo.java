package com.ixtalin.t1ool.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the trial command: ret and info.
 */
public class TrialInfo {

	private String ret = "";
	private String info = "";

	public static TrialInfo createProfile(JSONObject jsonObject) throws JSONException {
		TrialInfo trialInfo = new TrialInfo();
		trialInfo.ret = jsonObject.optString("ret");
		trialInfo.info = jsonObject.optString("info");
		return trialInfo;
	}

	public String getRet() {
		return ret;
	}

	public String getInfo() {
		return info;
	}
}
