/*
 * Loads one page of IGA entries: the user id, page index and records per page go unchanged to
 * CommonHttpMgr.getIgaInfoList, and the reply is parsed into a FindIgaInfoList.
 */
package com.ixtalin.t1ool.model.processor;

import com.ixtalin.t1ool.extentions.fx.data.FindIgaInfoList;
import com.ixtalin.t1ool.http.CommonHttpMgr;

import org.json.JSONObject;

/**
 * IGA主页逻辑层
 * 
 * 
 */
public class FindIgaProcessor {

	private static FindIgaProcessor instance = new FindIgaProcessor();

	private FindIgaProcessor() {
	}

	public static FindIgaProcessor getInstance() {
		return instance;
	}

	public FindIgaInfoList getIgaInfo(int userid, int pageindex, int pagerecordnum) throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getIgaInfoList(userid, pageindex, pagerecordnum);
		FindIgaInfoList  info = FindIgaInfoList.createProfile(json);
		return info;
	}
}
