/*
 * Parses a response that lists check types, each a numeric typeSign with a typeName, held in the
 * nested CheckTypeInfo class. createProfile checks the status first and only then parses the
 * array.
 */
package com.ixtalin.t1ool.model;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckTypeRet {
	private String ret;
	private String info;
	private List<CheckTypeInfo> checktypeinfoList;
	
	public static CheckTypeRet createProfile(JSONObject jobj) throws JSONException,ResultException
	{
		CheckTypeRet mRet = new CheckTypeRet();
		mRet.ret = jobj.optString("ret");
		mRet.info = jobj.optString("info");
		// A missing ret reads as "" and fails this test, so the constructor's "success" default
		// never applies to parsed objects.
		if(!mRet.ret.equals("success")){
			throw new ResultException(mRet.info);
		}
		// Required: getJSONArray throws JSONException if the key is absent or is not an array.
		JSONArray jarr = jobj.getJSONArray("checktypeinfoList");
		JSONArrayParser<CheckTypeInfo> mArrayParser = new JSONArrayParser<CheckTypeInfo>()
		{
			 protected CheckTypeInfo getObjectFromJson(JSONObject jobj) throws JSONException{
				return CheckTypeInfo.createProfile(jobj);
			}
		};
		mRet.checktypeinfoList = mArrayParser.getObjectsListFromArray(jarr);
		return mRet;
	}
	
	/**
	 * An instance built directly reads as successful and has an empty list.
	 */
	public CheckTypeRet()
	{
		ret = "success";
		info = "";
		checktypeinfoList = new ArrayList<CheckTypeInfo>();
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
	public List<CheckTypeInfo> getChecktypeinfoList() {
		return checktypeinfoList;
	}
	public void setChecktypeinfoList(List<CheckTypeInfo> checktypeinfoList) {
		this.checktypeinfoList = checktypeinfoList;
	}

	public static class CheckTypeInfo{
		private int typeSign;
		private String typeName;
		
		public CheckTypeInfo()
		{
			typeSign = 0;
			typeName = "";
		}
		/**
		 * Absent keys give typeSign 0 and typeName "".
		 */
		public static CheckTypeInfo createProfile(JSONObject jobj) throws JSONException
		{
			CheckTypeInfo mTypeInfo = new CheckTypeInfo();
			mTypeInfo.typeSign = jobj.optInt("typeSign");
			mTypeInfo.typeName = jobj.optString("typeName");
			return mTypeInfo;
		}
		public int getTypeSign() {
			return typeSign;
		}
		public void setTypeSign(int typeSign) {
			this.typeSign = typeSign;
		}
		public String getTypeName() {
			return typeName;
		}
		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}
		
	}
}
