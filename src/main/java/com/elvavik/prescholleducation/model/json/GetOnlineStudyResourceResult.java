/*
 * Turns a JSON response into a ret/info status pair plus three ordered name-to-URL maps for class,
 * school and other study resources. The JSON constructor reads the classStudyList, schoolStudyList
 * and otherStudyList arrays in turn, putting each element's name and url into the matching map.
 * The no-argument constructor instead builds a failure result with empty maps. Getters return the
 * held maps themselves, so changes a caller makes through them show up here.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOnlineStudyResourceResult {

	private String ret;

	private String info;

	/**
	 * LinkedHashMap keeps entries in first-insertion order, so display order follows the array
	 * order in the response.
	 */
	private LinkedHashMap<String, String> classStudyResources = new LinkedHashMap<String, String>();

	private LinkedHashMap<String, String> schoolStudyResources = new LinkedHashMap<String, String>();

	private LinkedHashMap<String, String> otherStudyResources = new LinkedHashMap<String, String>();
	
	
	/**
	 * The default result reports failure, so a caller that never parses a response still sees a
	 * non-success ret.
	 */
	public GetOnlineStudyResourceResult() {
		ret = "fail";
		info = "未知错误！";
	}

	public GetOnlineStudyResourceResult(JSONObject _jsonObject)
			throws JSONException {
		// With a null object, ret and info stay null and all three maps stay empty, unlike the
		// no-argument constructor's fail default.
		if(_jsonObject != null){
			// optString returns an empty string for a missing key, so a parsed response never
			// leaves ret or info null.
			this.ret = _jsonObject.optString("ret");
			this.info = _jsonObject.optString("info");
			
			JSONArray _classResource = _jsonObject.optJSONArray("classStudyList");
			// optJSONArray gives null when the key is absent or not an array, and that map then
			// stays empty.
			if(_classResource != null){
				for(int i=0; i<_classResource.length(); i++){
					// Each element is expected to be a JSON object; the loop bound keeps get
					// within range.
					JSONObject _classR = (JSONObject)_classResource.get(i);
					// A repeated name overwrites the earlier url but keeps the first position. A
					// missing name or url becomes an empty string, so two nameless items collapse
					// into one entry.
					classStudyResources.put(_classR.optString("name"), _classR.optString("url"));
				}
			}
			
			JSONArray _schoolResource = _jsonObject.optJSONArray("schoolStudyList");
			if(_schoolResource != null){
				for(int i=0; i<_schoolResource.length(); i++){
					JSONObject _classR = (JSONObject)_schoolResource.get(i);
					schoolStudyResources.put(_classR.optString("name"), _classR.optString("url"));
				}
			}
			
			JSONArray _otherResource = _jsonObject.optJSONArray("otherStudyList");
			if(_otherResource != null){
				for(int i=0; i<_otherResource.length(); i++){
					JSONObject _classR = (JSONObject)_otherResource.get(i);
					otherStudyResources.put(_classR.optString("name"), _classR.optString("url"));
				}
			}
		}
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

	public LinkedHashMap<String, String> getClassStudyResources() {
		return classStudyResources;
	}

	public void setClassStudyResources(
			LinkedHashMap<String, String> classStudyResources) {
		this.classStudyResources = classStudyResources;
	}

	public LinkedHashMap<String, String> getSchoolStudyResources() {
		return schoolStudyResources;
	}

	public void setSchoolStudyResources(
			LinkedHashMap<String, String> schoolStudyResources) {
		this.schoolStudyResources = schoolStudyResources;
	}

	public LinkedHashMap<String, String> getOtherStudyResources() {
		return otherStudyResources;
	}

	public void setOtherStudyResources(
			LinkedHashMap<String, String> otherStudyResources) {
		this.otherStudyResources = otherStudyResources;
	}
}
