/*
 * Carries only the recipe list, with no ret or info; it starts empty, so a missing key yields no
 * recipes.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;

/**
 * The getshipuNew answer: the recipes of a date range.
 * Filled by Gson: field names are the answer's keys.
 */
public class GetTomorrowRecipesResult {

	private ArrayList<RecipesNode> list = new ArrayList<RecipesNode>();

	public ArrayList<RecipesNode> getList() {
		return list;
	}
}
