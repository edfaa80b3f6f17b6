/*
 * Carries only the phone list, with no status fields; it starts empty, so a missing key gives no
 * numbers.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;

/**
 * The getdialinfo answer: the school's phone numbers.
 * Filled by Gson: field names are the answer's keys.
 */
public class GetHotlineResult {

	private ArrayList<HotlineNode> list = new ArrayList<HotlineNode>();

	public ArrayList<HotlineNode> getList() {
		return list;
	}
}
