/*
 * Holds a game's name, icon link, page link and description as private strings that stay null
 * until set, with no logic beyond accessors.
 */
package com.elvavik.prescholleducation.model.json;

public class GameNode {
	private String strGameName;		//游戏名
	private String strIconLink;		//图标链接
	private String strHtml5Link;	//游戏页面链接
	private String strDes;			//游戏描述
	
	/**
	 * Three accessor pairs keep the lower-case str prefix while the description pair uses
	 * getStrDes, so callers must match each spelling exactly.
	 */
	public String getstrGameName() {
		return strGameName;
	}
	public void setstrGameName(String strGameName) {
		this.strGameName = strGameName;
	}
	public String getstrHtml5Link() {
		return strHtml5Link;
	}
	public void setstrHtml5Link(String strHtml5Link) {
		this.strHtml5Link = strHtml5Link;
	}
	public String getstrIconLink() {
		return strIconLink;
	}
	public void setstrIconLink(String strIconLink) {
		this.strIconLink = strIconLink;
	}
	public String getStrDes() {
		return strDes;
	}
	public void setStrDes(String strDes) {
		this.strDes = strDes;
	}
		
}
