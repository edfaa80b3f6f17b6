/*
 * Fetches discovery banner data through FindBannerHttpMgr and parses the JSON reply into a
 * FindBannerInfoList; the single shared instance keeps no state and passes any exception to the
 * caller.
 */
package com.ixtalin.t1ool.model.processor;

import com.ixtalin.t1ool.extentions.fx.data.FindBannerInfoList;
import com.ixtalin.t1ool.http.FindBannerHttpMgr;

import org.json.JSONObject;

/**
 * Banner的逻辑层
 * 
 * 
 */
public class FindBannerProcessor {

	private static FindBannerProcessor instance = new FindBannerProcessor();

	private FindBannerProcessor() {
	}

	public static FindBannerProcessor getInstance() {
		return instance;
	}

	public FindBannerInfoList getFindBannerInfoList() throws Exception {
		JSONObject json = FindBannerHttpMgr.getInstance().getFindBannerInfo();
		FindBannerInfoList list = FindBannerInfoList.createProfile(json);
		return list;
	}
}
