/*
 * Describes a person briefly: user id, name, signature, school, picture link and an int female
 * flag. Instances come either from the six-argument constructor or from createProfile, which fills
 * them from a JSON object. Private fields are reached only through accessors.
 */
package com.elvavik.prescholleducation.model.json;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonBriefInfo implements Serializable {
	private int iUserID;
	private String strName;
	private String strSigniture;
	private String strSchoolName;
	private String strPicLink;
	private int isFemale;

	/**
	 * Private, so the only argument-free instances come from createProfile, which fills every
	 * field right after.
	 */
	private PersonBriefInfo() {

	}

	/**
	 * Parameter names differ from the fields: strTag becomes the signature, strSchool the school
	 * name and strLink the picture link.
	 */
	public PersonBriefInfo(int userid, String strName, String strTag,
			String strSchool, String strLink, int isFemale) {
		this.iUserID = userid;
		this.strName = strName;
		this.strSigniture = strTag;
		this.strSchoolName = strSchool;
		this.strPicLink = strLink;
		this.isFemale = isFemale;
	}

	/**
	 * Reads six keys spelled exactly like the fields; the opt methods give 0 for a missing int and
	 * an empty string for missing text, so absent keys throw nothing. The object itself must be
	 * non-null.
	 */
	public static PersonBriefInfo createProfile(JSONObject _jsonObject)
			throws JSONException {
		PersonBriefInfo person = new PersonBriefInfo();
		person.iUserID = _jsonObject.optInt("iUserID");
		person.strName = _jsonObject.optString("strName");
		person.strSigniture = _jsonObject.optString("strSigniture");
		person.strSchoolName = _jsonObject.optString("strSchoolName");
		person.strPicLink = _jsonObject.optString("strPicLink");
		// isFemale stays an int, so a missing key reads as 0 rather than as an error.
		person.isFemale = _jsonObject.optInt("isFemale");
		return person;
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

	public String getStrSchoolName() {
		return strSchoolName;
	}

	public void setStrSchoolName(String strSchoolName) {
		this.strSchoolName = strSchoolName;
	}

	public String getStrPicLink() {
		return strPicLink;
	}

	public void setStrPicLink(String strPicLink) {
		this.strPicLink = strPicLink;
	}

	public int getIsFemale() {
		return isFemale;
	}

	public void setIsFemale(int isFemale) {
		this.isFemale = isFemale;
	}
}
