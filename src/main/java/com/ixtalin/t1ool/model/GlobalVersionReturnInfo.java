/*
 * Holds the three strings "ret", "info" and "appsite" from a JSON reply. Instances come only from
 * createProfile, since the constructor is private, and because it reads with optString, an absent
 * key leaves "" rather than null in that field.
 */
package com.ixtalin.t1ool.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalVersionReturnInfo {
	
	
	private String ret="";
	private String info="";
	private String appsite="";
	
	
	private GlobalVersionReturnInfo(){}
	
	
	public static GlobalVersionReturnInfo createProfile(
			JSONObject jsonObject) throws JSONException { 
		
		GlobalVersionReturnInfo globalVersionReturnInfo = new GlobalVersionReturnInfo();
		globalVersionReturnInfo.ret=jsonObject.optString("ret");
		globalVersionReturnInfo.info=jsonObject.optString("info");
		globalVersionReturnInfo.appsite=jsonObject.optString("appsite");
		
		return globalVersionReturnInfo;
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


	public String getAppsite() {
		return appsite;
	}


	public void setAppsite(String appsite) {
		this.appsite = appsite;
	}
	
	
	
}
