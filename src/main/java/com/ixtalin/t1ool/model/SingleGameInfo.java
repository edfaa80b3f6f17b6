/*
 * Holds one game entry built from a JSON object. The constructor is private, so createProfile is
 * the only way to obtain an instance. It copies four string fields with optString, so absent keys
 * leave empty strings and no exception is raised despite the declared JSONException.
 */
package com.ixtalin.t1ool.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleGameInfo implements Serializable {

	private static final long serialVersionUID = 9131226858838437862L;

	/**
	 * Fields start as empty strings, matching what optString yields for a missing key, so getters
	 * return null only if a setter was given null.
	 */
	private String strGameName = "";
	private String strIconLink = "";
	private String strHtml5Link = "";
	private String strDes = "";

	private SingleGameInfo() {
	}

	public static SingleGameInfo createProfile(JSONObject gamesObject)

	throws JSONException {
		SingleGameInfo gamesinfo = new SingleGameInfo();

		gamesinfo.setStrGameName(gamesObject.optString("strGameName"));
		gamesinfo.setStrIconLink(gamesObject.optString("strIconLink"));
		gamesinfo.setStrHtml5Link(gamesObject.optString("strHtml5Link"));
		gamesinfo.setStrDes(gamesObject.optString("strDes"));
		return gamesinfo;
	}

	public String getStrGameName() {
		return strGameName;
	}

	public void setStrGameName(String strGameName) {
		this.strGameName = strGameName;
	}

	public String getStrIconLink() {
		return strIconLink;
	}

	public void setStrIconLink(String strIconLink) {
		this.strIconLink = strIconLink;
	}

	public String getStrHtml5Link() {
		return strHtml5Link;
	}

	public void setStrHtml5Link(String strHtml5Link) {
		this.strHtml5Link = strHtml5Link;
	}

	public String getStrDes() {
		return strDes;
	}

	public void setStrDes(String strDes) {
		this.strDes = strDes;
	}

}
