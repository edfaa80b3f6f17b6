/*
 * Carries only the course list, with no status fields; it starts empty, so an answer without it
 * gives no courses.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;

/**
 * The getbaomingsmalltypeinfo answer: the courses of a category.
 * Filled by Gson: field names are the answer's keys.
 */
public class GetTrainSmallCategoryResult {

	private ArrayList<SmallCategoryNode> list = new ArrayList<SmallCategoryNode>();

	public ArrayList<SmallCategoryNode> getList() {
		return list;
	}
}
