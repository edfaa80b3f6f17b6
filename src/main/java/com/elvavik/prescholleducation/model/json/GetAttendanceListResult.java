/*
 * Wraps the ret and info strings and the record list; the list starts empty, so a missing list key
 * leaves callers an empty list rather than null.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;

/**
 * The getkaoqin answer: the account's attendance records, newest first.
 * Filled by Gson: field names are the answer's keys.
 */
public class GetAttendanceListResult {

	private String ret;
	private String info;
	private ArrayList<AttendanceNode> list = new ArrayList<AttendanceNode>();

	public String getRet() {
		return ret;
	}

	public String getInfo() {
		return info;
	}

	public ArrayList<AttendanceNode> getList() {
		return list;
	}
}
