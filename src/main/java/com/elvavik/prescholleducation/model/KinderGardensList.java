/*
 * Holds a result made of a ret status string, an info message and a list of entries, each carrying
 * an id, a name and a type as strings. Fields start as empty strings and an empty list, so getters
 * return null only if a setter stored null.
 */
package com.elvavik.prescholleducation.model;

import java.util.ArrayList;

public class KinderGardensList {
	String ret ="";
	String info ="";
	
	ArrayList<KinderGardenData> list = new ArrayList<KinderGardenData>();
	
	/**
	 * Non-static inner class: creating an entry needs an enclosing instance, as in outer.new
	 * KinderGardenData().
	 */
	public class KinderGardenData
	{
		String FDataID ="";
		String FDataName ="";
		String type = "";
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
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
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
	public ArrayList<KinderGardenData> getList() {
		return list;
	}
	public void setList(ArrayList<KinderGardenData> list) {
		this.list = list;
	}
	
}
