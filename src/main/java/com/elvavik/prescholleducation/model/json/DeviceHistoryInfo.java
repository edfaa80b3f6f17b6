/*
 * Keeps the time and both coordinates as strings; jingdu and weidu stay unparsed, so callers
 * convert them to numbers themselves.
 */
package com.elvavik.prescholleducation.model.json;

/**
 * One track point in decimal degrees.
 * Filled by Gson: field names are the answer's keys.
 */
public class DeviceHistoryInfo {

	private String time;
	private String jingdu;
	private String weidu;

	public String getTime() {
		return time;
	}

	public String getJingdu() {
		return jingdu;
	}

	public String getWeidu() {
		return weidu;
	}
}
