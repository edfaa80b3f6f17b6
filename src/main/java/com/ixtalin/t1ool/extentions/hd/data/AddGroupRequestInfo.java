/*
 * Holds one request from a user to join a group. It records who asked, with their name, signature,
 * picture link, zone and gender value, and which group, with its id, name and picture link. Only
 * createProfile builds an instance, reading each key with optInt or optString, so a missing key
 * leaves 0 or an empty string instead of failing.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupRequestInfo {
	/**
	 * Private, so instances come only from createProfile.
	 */
	private AddGroupRequestInfo(){}
	private int iUserID;
	private String strName;
	private String strSigniture;
	private String strUserPicLink;
	private String strZone;
	private int iFemale;
	private int iGroupid;
	private String strGroupName;
	private String strGroupPicLink;
	/**
	 * Keys are matched exactly, letter case included, so a key sent under another spelling reads
	 * as 0 or empty. The opt readers do not throw on a missing key, so the JSONException in the
	 * signature is not raised by these reads.
	 */
	public static AddGroupRequestInfo createProfile(JSONObject _jsonObject) throws JSONException{
		AddGroupRequestInfo addGroupRequestInfo = new AddGroupRequestInfo();
		addGroupRequestInfo.iUserID = _jsonObject.optInt("iUserID");
		addGroupRequestInfo.strName = _jsonObject.optString("strName");
		addGroupRequestInfo.strSigniture = _jsonObject.optString("strSigniture");
		addGroupRequestInfo.strUserPicLink = _jsonObject.optString("strUserPicLink");
		addGroupRequestInfo.strZone = _jsonObject.optString("strZone");
		// The gender value is kept as the raw number from the reply.
		addGroupRequestInfo.iFemale = _jsonObject.optInt("iFemale");
		addGroupRequestInfo.iGroupid = _jsonObject.optInt("iGroupid");
		addGroupRequestInfo.strGroupName = _jsonObject.optString("strGroupName");
		addGroupRequestInfo.strGroupPicLink = _jsonObject.optString("strGroupPicLink");
		return addGroupRequestInfo;
	}
	public int getiUserID() {
		return iUserID;
	}
	public void setiUserID(int iUserID) {
		this.iUserID = iUserID;
	}
	public String getStrName() {
		return strName;
	}
	public void setStrName(String strName) {
		this.strName = strName;
	}
	public String getStrSigniture() {
		return strSigniture;
	}
	public void setStrSigniture(String strSigniture) {
		this.strSigniture = strSigniture;
	}
	public String getStrUserPicLink() {
		return strUserPicLink;
	}
	public void setStrUserPicLink(String strUserPicLink) {
		this.strUserPicLink = strUserPicLink;
	}
	public String getStrZone() {
		return strZone;
	}
	public void setStrZone(String strZone) {
		this.strZone = strZone;
	}
	public int getiFemale() {
		return iFemale;
	}
	public void setiFemale(int iFemale) {
		this.iFemale = iFemale;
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
	public String getStrGroupPicLink() {
		return strGroupPicLink;
	}
	public void setStrGroupPicLink(String strGroupPicLink) {
		this.strGroupPicLink = strGroupPicLink;
	}
	
}
