/*
 * Holds the ret and info strings and a page of ScoreNode rows; the same shape serves both
 * commands, and the list starts empty when absent.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.LinkedList;

/**
 * The getchengji / getpingyu answer: one page of scores or teacher comments.
 * Filled by Gson: field names are the answer's keys.
 */
public class ScoreNodeInfo {

	private String ret;
	private String info;
	private LinkedList<ScoreNode> list = new LinkedList<ScoreNode>();

	public String getRet() {
		return ret;
	}

	public String getInfo() {
		return info;
	}

	public LinkedList<ScoreNode> getList() {
		return list;
	}
}
