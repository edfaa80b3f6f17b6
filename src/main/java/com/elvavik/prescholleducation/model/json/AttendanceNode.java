/*
 * A plain holder with getters only; time and type stay the strings the server sent, so callers
 * parse them themselves.
 */
package com.elvavik.prescholleducation.model.json;

/**
 * One attendance record: who, when, and whether arriving or leaving.
 * Filled by Gson: field names are the answer's keys.
 */
public class AttendanceNode {

	private String name;
	private String time;
	private String type;

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}
}
