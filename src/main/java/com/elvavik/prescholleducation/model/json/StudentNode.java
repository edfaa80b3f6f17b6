/*
 * Serializable so a pupil can travel in a Bundle or Intent; both fields are strings, and there are
 * no setters, so it is read-only once parsed.
 */
package com.elvavik.prescholleducation.model.json;

import java.io.Serializable;

/**
 * One pupil; passed between screens as an extra.
 * Filled by Gson: field names are the answer's keys.
 */
public class StudentNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String childname;
	private String userid;

	public String getChildname() {
		return childname;
	}

	public String getUserid() {
		return userid;
	}
}
