/*
 * Parses a list response: it checks the ret status, then turns the appInfoList array into AppInfo
 * objects.
 */
package com.ixtalin.t1ool.model;

import android.provider.BaseColumns;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoList implements BaseColumns {
	private String ret = "";
	private String info = "";
	private List<AppInfo> appInfoList;

	public AppInfoList()
	{
		appInfoList = new ArrayList<AppInfo>();
	}
	/**
	 * Any ret other than exactly "success" throws ResultException carrying info, and a missing ret
	 * reads as "" and fails too. A successful response still needs an appInfoList array, because
	 * getJSONArray throws JSONException when it is absent.
	 */
	public static AppInfoList createProfile(JSONObject jObj) throws JSONException, ResultException{
		AppInfoList mAppInfoListProfile = new AppInfoList();
		mAppInfoListProfile.ret = jObj.optString("ret");
		mAppInfoListProfile.info = jObj.optString("info");
		if(!mAppInfoListProfile.ret.equals("success")){
			throw new ResultException(mAppInfoListProfile.info);
		}
		JSONArray list = jObj.getJSONArray("appInfoList");
		// Each array element is passed to AppInfo.createProfile through this override.
		JSONArrayParser<AppInfo> mAppInfoArrayParser = new JSONArrayParser<AppInfo>(){
			protected AppInfo getObjectFromJson(JSONObject obj) throws JSONException {
				return AppInfo.createProfile(obj);
			}
		};
		mAppInfoListProfile.appInfoList = mAppInfoArrayParser.getObjectsListFromArray(list);
		return mAppInfoListProfile;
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

	public List<AppInfo> getAppInfoList() {
		return appInfoList;
	}

	public void setAppInfoList(List<AppInfo> appInfoList) {
		this.appInfoList = appInfoList;
	}
	
}
