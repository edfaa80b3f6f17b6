/*
 * Carries only the homework list, with no ret or info; the list starts empty when the answer omits
 * it.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;

/**
 * The gethomeworkNew answer: the homework of a date range.
 * Filled by Gson: field names are the answer's keys.
 */
public class GetHomeworkResult {

	private ArrayList<HomeworkNode> list = new ArrayList<HomeworkNode>();

	public ArrayList<HomeworkNode> getList() {
		return list;
	}
}
