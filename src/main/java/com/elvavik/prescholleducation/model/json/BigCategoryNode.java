/*
 * Holds only the category's name string and has no setters, so it is read-only once parsed.
 */
package com.elvavik.prescholleducation.model.json;

/**
 * One training category.
 * Filled by Gson: field names are the answer's keys.
 */
public class BigCategoryNode {

	private String name;

	public String getName() {
		return name;
	}
}
