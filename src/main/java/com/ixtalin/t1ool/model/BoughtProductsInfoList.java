/*
 * Parses the purchased-products response: a ret status, an info message and an array of
 * BoughtProductsInfo entries.
 */
package com.ixtalin.t1ool.model;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoughtProductsInfoList {
	private String ret;
	private String info;
	private List<BoughtProductsInfo> alreadyBuyProductInfoList;
	
	/**
	 * Private, so instances come only from createProfile.
	 */
	private BoughtProductsInfoList(){
	
		ret = "";
		info = "";
		alreadyBuyProductInfoList = new ArrayList<BoughtProductsInfo>();
	}
	
	/**
	 * Throws ResultException with info whenever ret is not exactly "success"; a missing ret reads
	 * as "" and also fails. After that, alreadyBuyProductInfoList must be present as an array, or
	 * getJSONArray throws JSONException. Each element goes through
	 * BoughtProductsInfo.createProfile, and the parsed list replaces the empty one set in the
	 * constructor.
	 */
	public static BoughtProductsInfoList createProfile(JSONObject data) throws Exception{
		BoughtProductsInfoList mBoughtProductsInfoList = new BoughtProductsInfoList();
		mBoughtProductsInfoList.ret = data.optString("ret");
		mBoughtProductsInfoList.info = data.optString("info");
		if(!mBoughtProductsInfoList.ret.equals("success")){
			throw new ResultException(mBoughtProductsInfoList.info);
		}
		JSONArray alList = data.getJSONArray("alreadyBuyProductInfoList");
		JSONArrayParser<BoughtProductsInfo> bannerInfoArrayParser = new JSONArrayParser<BoughtProductsInfo>(){
			protected BoughtProductsInfo getObjectFromJson(JSONObject obj)
					throws JSONException {
				return BoughtProductsInfo.createProfile(obj);
			}
		
		};

		mBoughtProductsInfoList.alreadyBuyProductInfoList = bannerInfoArrayParser.getObjectsListFromArray(alList);		
		return mBoughtProductsInfoList;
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

	public List<BoughtProductsInfo> getAlreadyBuyProductInfoList() {
		return alreadyBuyProductInfoList;
	}

	public void setAlreadyBuyProductInfoList(
			List<BoughtProductsInfo> alreadyBuyProductInfoList) {
		this.alreadyBuyProductInfoList = alreadyBuyProductInfoList;
	}


}
