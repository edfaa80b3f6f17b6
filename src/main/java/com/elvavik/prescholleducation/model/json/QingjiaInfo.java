/*
 * Holds the ret and info strings and the QingjiaNode list under the key qingjianodeList; the list
 * starts empty, so a missing key gives an empty page.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.LinkedList;

/**
 * The getqingjia answer: one page of leave requests.
 * Filled by Gson: field names are the answer's keys.
 */
public class QingjiaInfo {

	private String ret;
	private String info;
	private LinkedList<QingjiaNode> qingjianodeList = new LinkedList<QingjiaNode>();

	public String getRet() {
		return ret;
	}

	public String getInfo() {
		return info;
	}

	public LinkedList<QingjiaNode> getQingjianodeList() {
		return qingjianodeList;
	}
}
