/*
 * Holds one score or comment with the teacher's, parent's and child's names and phones, all as
 * strings. The field names techername and techerphone match the answer's keys as spelled, so
 * renaming them would leave those fields unfilled.
 */
package com.elvavik.prescholleducation.model.json;

/**
 * One score or teacher comment on a child.
 * Filled by Gson: field names are the answer's keys.
 */
public class ScoreNode {

	private String id;
	private String piclink;
	private String publishtime;
	private String content;
	private String techername;
	private String techerphone;
	private String parentname;
	private String childname;
	private String parentphone;

	public String getId() {
		return id;
	}

	public String getPiclink() {
		return piclink;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public String getContent() {
		return content;
	}

	public String getTechername() {
		return techername;
	}

	public String getTecherphone() {
		return techerphone;
	}

	public String getParentname() {
		return parentname;
	}

	public String getChildname() {
		return childname;
	}

	public String getParentphone() {
		return parentphone;
	}
}
