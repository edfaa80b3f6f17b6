/*
 * Carries only nodeList of MenuNode rows, with no status fields; it starts empty, so a missing key
 * gives no rows rather than null.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;
import java.util.List;

/**
 * The refresheducontent2and answer: the rows of the education menu.
 * Filled by Gson: field names are the answer's keys.
 */
public class GetEduResult {

	private List<MenuNode> nodeList = new ArrayList<MenuNode>();

	public List<MenuNode> getNodeList() {
		return nodeList;
	}
}
