/*
 * Pairs a course name with the number to call for sign-up, both kept as strings.
 */
package com.elvavik.prescholleducation.model.json;

/**
 * One course with its sign-up phone number.
 * Filled by Gson: field names are the answer's keys.
 */
public class SmallCategoryNode {

	private String name;
	private String number;

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}
}
