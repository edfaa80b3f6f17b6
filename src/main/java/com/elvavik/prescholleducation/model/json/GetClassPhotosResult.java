/*
 * Carries only the photo list, with no ret or info; it starts empty, so a missing list key yields
 * no photos.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;

/**
 * The zpQueryNew answer: the class photos of a date range.
 * Filled by Gson: field names are the answer's keys.
 */
public class GetClassPhotosResult {

	private ArrayList<PhotosNode> list = new ArrayList<PhotosNode>();

	public ArrayList<PhotosNode> getList() {
		return list;
	}
}
