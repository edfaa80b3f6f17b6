/*
 * Carries only the category list, with no status fields; it starts empty, so an answer without it
 * gives no categories.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;

/**
 * The getbaomingbigtype answer: the training categories.
 * Filled by Gson: field names are the answer's keys.
 */
public class GetTrainBigCategoryResult {

	private ArrayList<BigCategoryNode> list = new ArrayList<BigCategoryNode>();

	public ArrayList<BigCategoryNode> getList() {
		return list;
	}
}
