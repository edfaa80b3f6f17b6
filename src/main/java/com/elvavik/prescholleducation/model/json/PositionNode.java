/*
 * Carries the status strings and one located child: name, sign, the jingdu and weidu coordinates,
 * and the time. All of them are kept as strings, so callers check ret and parse the coordinates
 * themselves.
 */
package com.elvavik.prescholleducation.model.json;

/**
 * The getp2 answer: where a child was last located.
 * Filled by Gson: field names are the answer's keys.
 */
public class PositionNode {

	private String ret;
	private String info;
	private String name;
	private String sign;
	private String jingdu;
	private String weidu;
	private String time;

	public String getRet() {
		return ret;
	}

	public String getInfo() {
		return info;
	}

	public String getName() {
		return name;
	}

	public String getSign() {
		return sign;
	}

	public String getJingdu() {
		return jingdu;
	}

	public String getWeidu() {
		return weidu;
	}

	public String getTime() {
		return time;
	}
}
