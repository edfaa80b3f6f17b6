/*
 * Serializable holder for one class notice: id, caption, content, picture link, publisher, time
 * text, a read flag and the names of parents who have not read it. Every field is public, has an
 * empty-string or zero default and also has an accessor pair. No method checks or converts values.
 */
package com.elvavik.prescholleducation.model.json;

import java.io.Serializable;

public class ClassNoticeNode implements Serializable {

	/**
	 * Java serialization compares this fixed value when reading an instance back, so changing it
	 * makes previously serialized notices unreadable.
	 */
	private static final long serialVersionUID = 7667139726070283692L;

	/**
	 * 内容编号
	 */
	public int noticeid = 0;
	/**
	 * 公告标题
	 */
	public String caption = "";

	/**
	 * 公告内容
	 */
	public String content = "";

	/**
	 * 配图的相对地址
	 */
	public String piclink = "";

	/**
	 * 发布者的名字
	 */
	public String username = "";

	/**
	 * 发布时间信息
	 */
	public String timeinfo = "";

	/**
	 * 是否已经读过
	 */
	public int isread = 0;

	/**
	 * 未阅读的家长姓名
	 */
	public String notReadInfo = "";

	/**
	 * Leaves every field at its declared default, so a fresh notice holds empty strings and zeros
	 * rather than nulls.
	 */
	public ClassNoticeNode() {
	}

	/**
	 * Copies each argument into its field as given, so passing null replaces the empty-string
	 * default with null.
	 */
	public ClassNoticeNode(int noticeid, String caption, String content,
			String piclink, String username, String timeinfo, int isread,
			String notReadInfo) {
		this.noticeid = noticeid;
		this.caption = caption;
		this.content = content;
		this.piclink = piclink;
		this.username = username;
		this.timeinfo = timeinfo;
		// The read state is an int rather than a boolean, so callers compare numbers.
		this.isread = isread;
		this.notReadInfo = notReadInfo;
	}

	public int getNoticeid() {
		return noticeid;
	}

	public void setNoticeid(int noticeid) {
		this.noticeid = noticeid;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPiclink() {
		return piclink;
	}

	public void setPiclink(String piclink) {
		this.piclink = piclink;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTimeinfo() {
		return timeinfo;
	}

	public void setTimeinfo(String timeinfo) {
		this.timeinfo = timeinfo;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public String getNotReadInfo() {
		return notReadInfo;
	}

	public void setNotReadInfo(String notReadInfo) {
		this.notReadInfo = notReadInfo;
	}

}
