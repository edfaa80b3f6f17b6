/*
 * Parses the reply listing pending join-group requests into AddGroupRequestInfo items.
 * createReqGroupProfile reads ret and info first. When ret is success, in either accepted
 * spelling, an anonymous JSONArrayParser turns the addgrouprequestinfo array into the list. Any
 * other ret becomes a ResultException carrying info.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupRequestInfoList {
	private AddGroupRequestInfoList(){}
	private String ret="";
	private String info="";
	/**
	 * Null until a successful parse sets it.
	 */
	private List<AddGroupRequestInfo> addGroupRequestInfos;
	public static AddGroupRequestInfoList createReqGroupProfile(JSONObject _jsonObject) throws Exception{
		AddGroupRequestInfoList addGroupRequestInfoList = new AddGroupRequestInfoList();
		addGroupRequestInfoList.ret=_jsonObject.optString("ret");
		addGroupRequestInfoList.info=_jsonObject.optString("info");

		// optString returns an empty string for a missing ret, so this check never meets null, and
		// a reply without ret ends in ResultException.
		if(addGroupRequestInfoList.ret.equals("success")||addGroupRequestInfoList.ret.equals("sucess")){
			// getJSONArray throws JSONException when the key is missing or is not an array, even
			// when ret reports success.
			JSONArray arrays=_jsonObject.getJSONArray("addgrouprequestinfo");
			JSONArrayParser<AddGroupRequestInfo> addGroupRequestInfoArrayParser=new JSONArrayParser<AddGroupRequestInfo>() {
				@Override
				protected AddGroupRequestInfo getObjectFromJson(JSONObject object) throws JSONException {
					return AddGroupRequestInfo.createProfile(object);
				}
			};
			addGroupRequestInfoList.addGroupRequestInfos=addGroupRequestInfoArrayParser.getObjectsListFromArray(arrays);
		}else{
			throw new ResultException(addGroupRequestInfoList.info);
		}
		return addGroupRequestInfoList;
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
	public List<AddGroupRequestInfo> getAddGroupRequestInfos() {
		return addGroupRequestInfos;
	}
	public void setAddGroupRequestInfos(
			List<AddGroupRequestInfo> addGroupRequestInfos) {
		this.addGroupRequestInfos = addGroupRequestInfos;
	}
}
