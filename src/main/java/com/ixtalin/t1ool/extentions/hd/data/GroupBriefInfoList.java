/*
 * Parses a reply listing groups into GroupBriefInfo items. createProfile copies ret and info and
 * accepts success in either spelling. On success an anonymous JSONArrayParser converts the
 * groupBriefInfoNodeList array into the list. For any other ret it throws ResultException carrying
 * info.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBriefInfoList {
	private GroupBriefInfoList(){
	}
	private String ret="";
	private String info="";
	/**
	 * Starts as an empty list and is replaced by the parsed list on success.
	 */
	private List<GroupBriefInfo> groupBriefInfos=new ArrayList<GroupBriefInfo>();
	public static GroupBriefInfoList createProfile(JSONObject _jsonObject) throws Exception{
		GroupBriefInfoList groupBriefInfoList=new GroupBriefInfoList();
		groupBriefInfoList.ret=_jsonObject.optString("ret");
		groupBriefInfoList.info=_jsonObject.optString("info");
		
		if(groupBriefInfoList.ret.equals("success")||groupBriefInfoList.ret.equals("sucess")){
			// A success reply without this array throws JSONException.
			JSONArray arrays=_jsonObject.getJSONArray("groupBriefInfoNodeList");
			JSONArrayParser<GroupBriefInfo> groupBriefInfoArrayParser=new JSONArrayParser<GroupBriefInfo>() {
				@Override
				protected GroupBriefInfo getObjectFromJson(JSONObject object) throws JSONException {
					return GroupBriefInfo.createProfile(object);
				}
			};
			groupBriefInfoList.groupBriefInfos=groupBriefInfoArrayParser.getObjectsListFromArray(arrays);
		}else {
			
			// info holds the reply's message, or an empty string when the reply has none.
			throw new ResultException(groupBriefInfoList.info);
		}
		
		return groupBriefInfoList;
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
	public List<GroupBriefInfo> getGroupBriefInfos() {
		return groupBriefInfos;
	}
	public void setGroupBriefInfos(List<GroupBriefInfo> groupBriefInfos) {
		this.groupBriefInfos = groupBriefInfos;
	}
}
