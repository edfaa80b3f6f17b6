/*
 * Holds one parsed reply of the YunPan resource listing: a ret status, an info message and four
 * separate lists of YunPanResNode entries. EducationProcessor.getYunPanResource fills it with Gson
 * from the JSON reply by matching JSON keys to these public field names. Callers then read it
 * through the getters or the fields directly.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.LinkedList;

public class YunPanRes {
	public String ret = "";
	public String info = "";
	/**
	 * This class keeps the implicit no-argument constructor, so Gson runs these initialisers
	 * first. A list whose key is missing from the reply therefore stays empty instead of null.
	 */
	public LinkedList<YunPanResNode> privateyunpanresList = new LinkedList<YunPanResNode>();
	public LinkedList<YunPanResNode> classyunpanresList = new LinkedList<YunPanResNode>();
	public LinkedList<YunPanResNode> schoolyunpanresList = new LinkedList<YunPanResNode>();
	public LinkedList<YunPanResNode> otheryunpanresList = new LinkedList<YunPanResNode>();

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

	public LinkedList<YunPanResNode> getPrivateyunpanresList() {
		return privateyunpanresList;
	}

	public void setPrivateyunpanresList(
			LinkedList<YunPanResNode> privateyunpanresList) {
		this.privateyunpanresList = privateyunpanresList;
	}

	public LinkedList<YunPanResNode> getClassyunpanresList() {
		return classyunpanresList;
	}

	public void setClassyunpanresList(
			LinkedList<YunPanResNode> classyunpanresList) {
		this.classyunpanresList = classyunpanresList;
	}

	public LinkedList<YunPanResNode> getSchoolyunpanresList() {
		return schoolyunpanresList;
	}

	public void setSchoolyunpanresList(
			LinkedList<YunPanResNode> schoolyunpanresList) {
		this.schoolyunpanresList = schoolyunpanresList;
	}

	public LinkedList<YunPanResNode> getOtheryunpanresList() {
		return otheryunpanresList;
	}

	public void setOtheryunpanresList(
			LinkedList<YunPanResNode> otheryunpanresList) {
		this.otheryunpanresList = otheryunpanresList;
	}

}
