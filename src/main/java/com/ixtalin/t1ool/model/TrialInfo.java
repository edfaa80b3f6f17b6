package com.ixtalin.t1ool.model;

import org.json.JSONObject;

/**
 * Answer of the trial command: ret and info.
 */
public class TrialInfo extends CommonInfo {

	public static TrialInfo createProfile(JSONObject jsonObject) {
		TrialInfo trialInfo = new TrialInfo();
		trialInfo.setRet(jsonObject.optString("ret"));
		trialInfo.setInfo(jsonObject.optString("info"));
		return trialInfo;
	}
}
