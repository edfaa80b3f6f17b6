/*
 * Holds the ret and info strings and the page's nodes; the list starts empty, so an answer without
 * it yields an empty page rather than null.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.LinkedList;

/**
 * The getclassnotice answer: the class notices of one page.
 * Filled by Gson: field names are the answer's keys.
 */
public class ClassNoticeInfo {

	private String ret;
	private String info;
	private LinkedList<ClassNoticeNode> list = new LinkedList<ClassNoticeNode>();

	public String getRet() {
		return ret;
	}

	public String getInfo() {
		return info;
	}

	public LinkedList<ClassNoticeNode> getList() {
		return list;
	}
}
