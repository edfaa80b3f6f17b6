/*
 * Wraps one health-knowledge entry, a name and a URL read from a JSON object. The private
 * constructor forces creation through createProfile, which reads with optString, so a missing key
 * leaves "" rather than null.
 */
package com.ixtalin.t1ool.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthKnowledge {
	
	
	private String healknowledgename="";
	private String healknowledgeurl="";
	private HealthKnowledge(){}
	
	public static HealthKnowledge createProfile(
			JSONObject jsonObject) throws JSONException {
		
		HealthKnowledge info = new HealthKnowledge();
		
		info.healknowledgename=jsonObject.optString("healknowledgename");
		info.healknowledgeurl=jsonObject.optString("healknowledgeurl");
		 
		return info;
	}

	
	public String getHealknowledgename() {
		return healknowledgename;
	}

	public void setHealknowledgename(String healknowledgename) {
		this.healknowledgename = healknowledgename;
	}

	public String getHealknowledgeurl() {
		return healknowledgeurl;
	}

	public void setHealknowledgeurl(String healknowledgeurl) {
		this.healknowledgeurl = healknowledgeurl;
	}
	
}
