/*
 * Holds the ret and info strings and the StudentNode list; the same shape serves both commands,
 * and the list starts empty when the answer lacks it.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.LinkedList;

/**
 * The getstudentschengji / getstudentspingyu answer: the teacher's pupils.
 * Filled by Gson: field names are the answer's keys.
 */
public class StudentNodeInfo {

	private String ret;
	private String info;
	private LinkedList<StudentNode> list = new LinkedList<StudentNode>();

	public String getRet() {
		return ret;
	}

	public String getInfo() {
		return info;
	}

	public LinkedList<StudentNode> getList() {
		return list;
	}
}
