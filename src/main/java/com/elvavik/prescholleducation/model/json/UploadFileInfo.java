/*
 * Holds the ret and info strings plus fileurl; all three are strings with no setters, read only
 * through the getters.
 */
package com.elvavik.prescholleducation.model.json;

/**
 * The upload answer: where the stored file is served.
 * Filled by Gson: field names are the answer's keys.
 */
public class UploadFileInfo {

	private String ret;
	private String info;
	private String fileurl;

	public String getRet() {
		return ret;
	}

	public String getInfo() {
		return info;
	}

	public String getFileurl() {
		return fileurl;
	}
}
