/*
 * Holds the summary of one group as returned in group lists: name, description, picture link,
 * creator id, group id, type id and type name, and the review flag. createProfile fills each field
 * from a JSON object with optInt or optString, so a missing key becomes 0 or an empty string. The
 * setters then allow any field to be changed.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBriefInfo {
	/**
	 * Private, so instances come only from createProfile.
	 */
	private GroupBriefInfo(){
	}
	private String strGroupName;
	private String strGroupDes;
	private String strPicLink;
	private int iCreateUserid;
	private int iGroupid;	
	private int iGroupTypeID;

	private  String strGroupTypeName;
	/**
	 * Filled from the reply key iIsNeedReView; it is 0 when that key is absent.
	 */
	private int iIsNeedReview;//是否需要审核
	public int getiIsNeedReview() {
		return iIsNeedReview;
	}
	public void setiIsNeedReview(int iIsNeedReview) {
		this.iIsNeedReview = iIsNeedReview;
	}
	public static GroupBriefInfo createProfile(JSONObject _jsonObject) throws JSONException{
		GroupBriefInfo profile = new GroupBriefInfo();
		profile.iCreateUserid=_jsonObject.optInt("iCreateUserid");
		profile.iGroupid=_jsonObject.optInt("iGroupid");
		profile.strGroupName=_jsonObject.optString("strGroupName");
		profile.strGroupDes=_jsonObject.optString("strGroupDes");
		profile.strPicLink=_jsonObject.optString("strPicLink");
		profile.iGroupTypeID=_jsonObject.optInt("iGroupTypeID");
		profile.strGroupTypeName=_jsonObject.optString("strGroupTypeName");
		// The key differs in letter case from the field name and is matched exactly, so it has to
		// stay iIsNeedReView to read the value in the reply.
		profile.iIsNeedReview = _jsonObject.optInt("iIsNeedReView");
		return profile;
	}
	public int getiCreateUserid() {
		return iCreateUserid;
	}
	public void setiCreateUserid(int iCreateUserid) {
		this.iCreateUserid = iCreateUserid;
	}
	public int getiGroupid() {
		return iGroupid;
	}
	public void setiGroupid(int iGroupid) {
		this.iGroupid = iGroupid;
	}
	public String getStrGroupName() {
		return strGroupName;
	}
	public void setStrGroupName(String strGroupName) {
		this.strGroupName = strGroupName;
	}
	public String getStrGroupDes() {
		return strGroupDes;
	}
	public void setStrGroupDes(String strGroupDes) {
		this.strGroupDes = strGroupDes;
	}
	public String getStrPicLink() {
		return strPicLink;
	}
	public void setStrPicLink(String strPicLink) {
		this.strPicLink = strPicLink;
	}
	public int getiGroupTypeID() {
		return iGroupTypeID;
	}
	public void setiGroupTypeID(int iGroupTypeID) {
		this.iGroupTypeID = iGroupTypeID;
	}
	public String getStrGroupTypeName() {
		return strGroupTypeName;
	}
	public void setStrGroupTypeName(String strGroupTypeName) {
		this.strGroupTypeName = strGroupTypeName;
	}
	
}
