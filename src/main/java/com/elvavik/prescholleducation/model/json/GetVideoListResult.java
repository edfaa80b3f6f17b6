/*
 * Holds the ret and info strings and the VideoNode list; the list starts empty, so a failed answer
 * without it still gives callers a non-null list.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;

/**
 * The getvideoinfoHik answer: the cameras the user may watch.
 * Filled by Gson: field names are the answer's keys.
 */
public class GetVideoListResult {

	private String ret;
	private String info;
	private ArrayList<VideoNode> list = new ArrayList<VideoNode>();

	public String getRet() {
		return ret;
	}

	public String getInfo() {
		return info;
	}

	public ArrayList<VideoNode> getList() {
		return list;
	}
}
