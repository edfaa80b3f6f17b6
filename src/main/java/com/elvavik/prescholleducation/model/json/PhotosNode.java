/*
 * Holds one photo post with a long id; the picture urls stay joined in picLink, so callers split
 * on ";" to get each url.
 */
package com.elvavik.prescholleducation.model.json;

/**
 * One class photo post; picLink holds the picture urls joined by ";".
 * Filled by Gson: field names are the answer's keys.
 */
public class PhotosNode {

	private String caption;
	private String content;
	private String picLink;
	private long id;

	public String getCaption() {
		return caption;
	}

	public String getContent() {
		return content;
	}

	public String getPicLink() {
		return picLink;
	}

	public long getId() {
		return id;
	}
}
