/*
 * Holds the ret and info strings and the ParentNode list; the list starts empty, so an answer
 * without it reads as no unread parents.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.LinkedList;

/**
 * The getnotreadclassnoticepersons answer: the parents who have not read a notice.
 * Filled by Gson: field names are the answer's keys.
 */
public class ParentNodeInfo {

	private String ret;
	private String info;
	private LinkedList<ParentNode> list = new LinkedList<ParentNode>();

	public String getRet() {
		return ret;
	}

	public String getInfo() {
		return info;
	}

	public LinkedList<ParentNode> getList() {
		return list;
	}
}
