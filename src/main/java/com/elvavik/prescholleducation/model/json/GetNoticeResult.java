/*
 * Carries only the notice list, with no status fields; it starts empty when the answer omits the
 * key.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;

/**
 * The getgonggao answer: the school notices.
 * Filled by Gson: field names are the answer's keys.
 */
public class GetNoticeResult {

	private ArrayList<NoticeNode> list = new ArrayList<NoticeNode>();

	public ArrayList<NoticeNode> getList() {
		return list;
	}
}
