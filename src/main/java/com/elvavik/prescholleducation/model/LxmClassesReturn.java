/*
 * Builds a typed class-list result from a server JSON object. createProfile reads ret and info,
 * throws ResultException carrying info for any ret other than "success", then maps each element of
 * the "list" array to an LxmClass through JSONArrayParser. LxmClass.createProfile reads classID,
 * className and iRelative with opt calls, so missing keys give "" or 0 instead of exceptions.
 */
package com.elvavik.prescholleducation.model;

import com.elvavik.prescholleducation.framework.exception.ResultException;
import com.elvavik.prescholleducation.utils.JSONArrayParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LxmClassesReturn {
	
	private String ret;
	private String info;
	private List<LxmClass> list;
	
	public static LxmClassesReturn createProfile(JSONObject jsonObject) throws JSONException, ResultException{
		LxmClassesReturn info = new LxmClassesReturn();
		info.ret = jsonObject.optString("ret");
		info.info = jsonObject.optString("info");
		// optString yields "" when ret is absent, so a missing ret also fails this check and
		// throws ResultException rather than a NullPointerException.
		if (!info.ret.equals("success")) {
			throw new ResultException(info.info);
		}
		// getJSONArray throws JSONException if "list" is missing or not an array, unlike the
		// lenient opt reads above.
		JSONArray array = jsonObject.getJSONArray("list");
		JSONArrayParser<LxmClass> arrayParser = new JSONArrayParser<LxmClass>() {
			@Override
			protected LxmClass getObjectFromJson(JSONObject object) throws JSONException {
				return LxmClass.createProfile(object);
			}
		};
		info.list = arrayParser.getObjectsListFromArray(array);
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
	public List<LxmClass> getList() {
		return list;
	}
	public void setList(List<LxmClass> list) {
		this.list = list;
	}

	/**
	 * 返回来的班级信息模型
	 */
	public static class LxmClass {
		
		private String classID = "";
		private String className = "";
		private int iRelative = 0;
		
		public static LxmClass createProfile(JSONObject jsonObject) throws JSONException{
			LxmClass info = new LxmClass();
			info.classID = jsonObject.optString("classID");
			info.className = jsonObject.optString("className");
			info.iRelative = jsonObject.optInt("iRelative");
			return info;
		}
		
		public String getClassID() {
			return classID;
		}
		public void setClassID(String classID) {
			this.classID = classID;
		}
		public String getClassName() {
			return className;
		}
		public void setClassName(String className) {
			this.className = className;
		}
		public int getiRelative() {
			return iRelative;
		}
		public void setiRelative(int iRelative) {
			this.iRelative = iRelative;
		}
		
	}
	
}
