/*
 * Parses a reply holding a status "ret", a message "info" and an array of HealthKnowledgeType
 * entries. createProfile checks the status first: anything but "success" raises ResultException
 * carrying the message. Only on success does JSONArrayParser turn the array into a list, its
 * callback building each entry with HealthKnowledgeType.createProfile.
 */
package com.ixtalin.t1ool.model;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthKnowledgeRet {
	
	
	private String ret="";
	private String info="";
	
	private List<HealthKnowledgeType> hhealknowledgetypeList = new ArrayList<>();
	
	
	private HealthKnowledgeRet(){}
	
	
	public static HealthKnowledgeRet createProfile(
			JSONObject jsonObject) throws JSONException, ResultException {
		
		HealthKnowledgeRet info = new HealthKnowledgeRet();
		
		info.ret=jsonObject.optString("ret");
		info.info=jsonObject.optString("info");

		String returnvalue = info.ret;
		// The comparison is exact and case-sensitive; a missing "ret" reads as "" and so also
		// throws, with "info", possibly "", as the message.
		if (!returnvalue.equals("success")) {
			throw new ResultException(info.info);
		}else{
			
			/*****HEALTHKNOWLEDGETYPE******/
			JSONArray jsonu = jsonObject.getJSONArray("hhealknowledgetypeList");
			JSONArrayParser<HealthKnowledgeType> parsert = new JSONArrayParser<HealthKnowledgeType>() {
				@Override
				protected HealthKnowledgeType getObjectFromJson(JSONObject jsonObject)
						throws JSONException {
					return HealthKnowledgeType.createProfile(jsonObject);
				}
			};
			info.hhealknowledgetypeList = parsert.getObjectsListFromArray(jsonu);
			
		}
		
		 
		return info;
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


	public List<HealthKnowledgeType> getHhealknowledgetypeList() {
		// Returns the internal list itself, so changes made by callers show here.
		return hhealknowledgetypeList;
	}


	public void setHhealknowledgetypeList(
			List<HealthKnowledgeType> hhealknowledgetypeList) {
		this.hhealknowledgetypeList = hhealknowledgetypeList;
	}

	
	
	
}
