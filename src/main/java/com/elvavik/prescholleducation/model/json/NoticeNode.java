/*
 * Holds one school notice; unlike most nodes, its id is a long in the field named ID, read through
 * getID.
 */
package com.elvavik.prescholleducation.model.json;

/**
 * One school notice.
 * Filled by Gson: field names are the answer's keys.
 */
public class NoticeNode {

	private String time;
	private String caption;
	private String content;
	private String picLink;
	private long ID;

	public String getTime() {
		return time;
	}

	public String getCaption() {
		return caption;
	}

	public String getContent() {
		return content;
	}

	public String getPicLink() {
		return picLink;
	}

	public long getID() {
		return ID;
	}
}
