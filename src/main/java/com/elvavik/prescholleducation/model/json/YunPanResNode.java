/*
 * Describes one resource entry in the YunPanRes lists: a name and url, the releasing user's id and
 * name, a time string, a delete flag, an id, and download and share counters. The constructor sets
 * every field except the two counters, which stay 0 until their setters are called.
 */
package com.elvavik.prescholleducation.model.json;

public class YunPanResNode {
	public String name = "";
	public String url = "";
	public int iReleaseUserid = 0;
	public String strUsername = "";
	public String strTime = "";

	public int isCanDelete = 0;
	public int iId = 0;

	public int downloadsum = 0;
	public int sharesum = 0;

	/**
	 * There is no no-argument constructor, so when Gson builds entries inside YunPanRes it skips
	 * the field initialisers above. Keys absent from the reply leave strings null rather than
	 * empty, and numbers 0.
	 */
	public YunPanResNode(String name, String url, int iReleaseUserid,
			String strUsername, String strTime, int isCanDelete, int iId) {
		this.name = name;
		this.url = url;
		this.iReleaseUserid = iReleaseUserid;
		this.strUsername = strUsername;
		this.strTime = strTime;
		this.isCanDelete = isCanDelete;
		this.iId = iId;

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getiReleaseUserid() {
		return iReleaseUserid;
	}

	public void setiReleaseUserid(int iReleaseUserid) {
		this.iReleaseUserid = iReleaseUserid;
	}

	public String getStrUsername() {
		return strUsername;
	}

	public void setStrUsername(String strUsername) {
		this.strUsername = strUsername;
	}

	public String getStrTime() {
		return strTime;
	}

	public void setStrTime(String strTime) {
		this.strTime = strTime;
	}

	public int getIsCanDelete() {
		return isCanDelete;
	}

	public void setIsCanDelete(int isCanDelete) {
		this.isCanDelete = isCanDelete;
	}

	public int getiId() {
		return iId;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public int getDownloadsum() {
		return downloadsum;
	}

	public void setDownloadsum(int downloadsum) {
		this.downloadsum = downloadsum;
	}

	public int getSharesum() {
		return sharesum;
	}

	public void setSharesum(int sharesum) {
		this.sharesum = sharesum;
	}

}
