/*
 * Holds one user's detail record read from a JSON object, with public fields mirrored by getters
 * and setters. createProfile copies nine keys using optInt and optString, so it never throws: a
 * missing numeric key yields 0 and a missing text key yields an empty string. It reads no status
 * field, so an error reply parses into a record of zeros and empty strings.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import org.json.JSONObject;

public class StrangersDetailInfo {
	public int iUserID;
	public int iIsFriend;
	public String strName;
	public String strSigniture;
	public String strPicLink;
	public String strZone;
	public int iCanTalkDirectly;
	public int iAge;
	public int isFemale;

	/**
	 * Flag-like fields such as iIsFriend and iCanTalkDirectly stay plain ints; the code gives them
	 * no meaning beyond the number read, which is 0 when the key is absent.
	 */
	public static StrangersDetailInfo createProfile(JSONObject jsonObject) {
		StrangersDetailInfo info = new StrangersDetailInfo();
		info.iUserID = jsonObject.optInt("iUserID");
		info.iIsFriend = jsonObject.optInt("iIsFriend");
		info.strName = jsonObject.optString("strName");
		info.strSigniture = jsonObject.optString("strSigniture");
		info.strPicLink = jsonObject.optString("strPicLink");
		info.strZone = jsonObject.optString("strZone");
		info.iCanTalkDirectly = jsonObject.optInt("iCanTalkDirectly");
		info.iAge = jsonObject.optInt("iAge");
		info.isFemale = jsonObject.optInt("isFemale");
		return info;
	}
	public int getiUserID() {
		return iUserID;
	}
	public void setiUserID(int iUserID) {
		this.iUserID = iUserID;
	}
	public int getiIsFriend() {
		return iIsFriend;
	}
	public void setiIsFriend(int iIsFriend) {
		this.iIsFriend = iIsFriend;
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
	public String getStrPicLink() {
		return strPicLink;
	}
	public void setStrPicLink(String strPicLink) {
		this.strPicLink = strPicLink;
	}
	public String getStrZone() {
		return strZone;
	}
	public void setStrZone(String strZone) {
		this.strZone = strZone;
	}
	public int getiCanTalkDirectly() {
		return iCanTalkDirectly;
	}
	public void setiCanTalkDirectly(int iCanTalkDirectly) {
		this.iCanTalkDirectly = iCanTalkDirectly;
	}
	public int getiAge() {
		return iAge;
	}
	public void setiAge(int iAge) {
		this.iAge = iAge;
	}
	public int getIsFemale() {
		return isFemale;
	}
	public void setIsFemale(int isFemale) {
		this.isFemale = isFemale;
	}
}
