/*
 * Passes a version number to CommonHttpMgr.checkNewVersion and parses the reply into
 * GlobalVersionReturnInfo. Because the class extends BaseProcessor, its single instance also
 * builds a DatabaseHelper from the application instance when the class is loaded.
 */
package com.ixtalin.t1ool.model.processor;

import com.ixtalin.t1ool.http.CommonHttpMgr;
import com.ixtalin.t1ool.model.GlobalVersionReturnInfo;

import org.json.JSONObject;

public class DetectVersionProcessor extends BaseProcessor {

	private static DetectVersionProcessor sInstance = new DetectVersionProcessor();

	public static DetectVersionProcessor getInstance() {
		return sInstance;
	}
	private DetectVersionProcessor() {
	}
	
	public GlobalVersionReturnInfo checkGlobalVersionReturnInfo(String versionNumber) throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().checkNewVersion(versionNumber);
		GlobalVersionReturnInfo info = GlobalVersionReturnInfo.createProfile(json);
		return info;	
	}
}
