/*
 * Loads earning-platform and earning-list data. Each method swaps in the fixed default user id
 * 50001 when no id is given, makes one CommonHttpMgr request and parses the reply with the
 * matching createProfile. The shared instance keeps no state, and errors pass to the caller.
 */
package com.ixtalin.t1ool.model.processor;

import android.text.TextUtils;

import com.ixtalin.t1ool.extentions.zq.data.EarnLargeDetailInfoList;
import com.ixtalin.t1ool.extentions.zq.data.EarnLargeInfoList;
import com.ixtalin.t1ool.extentions.zq.data.EarnLittleInfoList;
import com.ixtalin.t1ool.extentions.zq.data.EarnPlatformList;
import com.ixtalin.t1ool.http.CommonHttpMgr;

import org.json.JSONObject;

/**
 * 赚钱逻辑层
 * 
 */
public class EarnProcessor {

	private static EarnProcessor instance = new EarnProcessor();

	private EarnProcessor() {
	}

	public static EarnProcessor getInstance() {
		return instance;
	}
	
	/**
	 * 获取平台列表，用户为空时使用默认用户
	 */
	public EarnPlatformList getPlatformInfo(String userid) throws Exception {
		// TextUtils.isEmpty treats both null and "" as empty, so either becomes "50001", while
		// "123" is sent unchanged.
		userid = TextUtils.isEmpty(userid) ? "50001" : userid;
		JSONObject json = CommonHttpMgr.getInstance().getEarnPlatformList(userid);
		return EarnPlatformList.createProfile(json);
	}
	
	/**
	 * 获取小赚钱具体列表
	 */
	public EarnLittleInfoList getEarnLittleInfo(int userid,int pageindex,int pagerecordnum) throws Exception {
		// Zero counts as no user here and becomes 50001; any other id, including a negative one,
		// is sent as given. The page index and the page size are forwarded unchanged.
		userid = userid == 0 ? 50001 : userid;
		JSONObject json = CommonHttpMgr.getInstance().getEarnLittleList(userid, pageindex, pagerecordnum);
		return EarnLittleInfoList.createProfile(json);
	}

	/**
	 * 获取大赚钱列表
	 */
	public EarnLargeInfoList getEarnLargeInfo(int userid,int pageindex,int pagenum) throws Exception {
		// Applies the same zero-to-50001 substitution as the small-earnings list before requesting
		// a page of the large list.
		userid = userid == 0 ? 50001 : userid;
		JSONObject json = CommonHttpMgr.getInstance().getEarnLargeList(userid, pageindex, pagenum);
		return EarnLargeInfoList.createProfile(json);
	}
	
	/**
	 * 获取详细列表
	 */
	public EarnLargeDetailInfoList getEarnLargeDetailInfo(int userid,int pageindex,int pagenum) throws Exception {
		userid = userid == 0 ? 50001 : userid;
		JSONObject json = CommonHttpMgr.getInstance().getEarnLargeDetailList(userid, pageindex, pagenum);
		return EarnLargeDetailInfoList.createProfile(json);
	}
}
