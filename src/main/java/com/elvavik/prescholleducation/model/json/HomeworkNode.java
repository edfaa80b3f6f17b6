/*
 * Holds one homework item as strings, id included; callers split picLink on ";" themselves, so a
 * value of two urls joined by ";" yields two pictures.
 */
package com.elvavik.prescholleducation.model.json;

/**
 * One piece of homework; picLink holds the picture urls joined by ";".
 * Filled by Gson: field names are the answer's keys.
 */
public class HomeworkNode {

	private String time;
	private String caption;
	private String content;
	private String picLink;
	private String id;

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

	public String getId() {
		return id;
	}
}
