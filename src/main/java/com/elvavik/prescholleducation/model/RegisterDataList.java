/*
 * Holds a result with a ret status, an info message and a list of id/name entries, all strings
 * defaulting to empty values. RegisterData is a non-static inner class, so each entry is created
 * through an enclosing RegisterDataList instance.
 */
package com.elvavik.prescholleducation.model;

import java.util.ArrayList;

public class RegisterDataList {
	String ret ="";
	String info ="";
	
	ArrayList<RegisterData> list = new ArrayList<RegisterData>();
	
	public class RegisterData
	{
		String FDataID ="";		
		String FDataName ="";
		public String getFDataName() {
			return FDataName;
		}
		public void setFDataName(String fDataName) {
			FDataName = fDataName;
		}
		public String getFDataID() {
			return FDataID;
		}
		public void setFDataID(String fDataID) {
			FDataID = fDataID;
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
	public ArrayList<RegisterData> getList() {
		return list;
	}
	public void setList(ArrayList<RegisterData> list) {
		this.list = list;
	}
	
}
