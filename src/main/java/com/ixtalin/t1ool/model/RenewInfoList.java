/*
 * Turns a server JSON reply into a status pair plus a list of RenewInfo entries. The constructor
 * is private, so createProfile is the only way to build an instance. It reads ret and info first
 * and throws a ResultException unless ret is exactly "success". Only then does it parse
 * renewunitList element by element, through a JSONArrayParser whose hook delegates to
 * RenewInfo.createProfile.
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

public class RenewInfoList implements BaseColumns {

	private String ret = "";
	private String info = "";
	private List<RenewInfo> renewunitList = new ArrayList<RenewInfo>();

	private RenewInfoList() {
		super();
	}

	public static RenewInfoList createProfile(JSONObject dataObject)
			throws JSONException, ResultException {

		RenewInfoList renewInfoList = new RenewInfoList();
		renewInfoList.setRet(dataObject.optString("ret"));
		renewInfoList.setInfo(dataObject.optString("info"));

		// The status check comes before the array read, so a failed reply surfaces the server's
		// info text rather than a JSONException for a missing renewunitList; a missing ret reads
		// as an empty string and fails here too.
		if (!renewInfoList.getRet().equals("success")) {
			throw new ResultException(renewInfoList.getInfo());
		}

		JSONArray renewunitListArray = dataObject.getJSONArray("renewunitList");

		JSONArrayParser<RenewInfo> Parser = new JSONArrayParser<RenewInfo>() {
			@Override
			protected RenewInfo getObjectFromJson(JSONObject jsonObj)
					throws JSONException {
				return RenewInfo.createProfile(jsonObj);
			}
		};
		List<RenewInfo> renewInfoList2 = Parser
				.getObjectsListFromArray(renewunitListArray);

		renewInfoList.setRenewunitList(renewInfoList2);

		return renewInfoList;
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

	public List<RenewInfo> getRenewunitList() {
		return renewunitList;
	}

	public void setRenewunitList(List<RenewInfo> renewunitList) {
		this.renewunitList = renewunitList;
	}

}
