package com.ixtalin.t1ool.framework.autoupdate.model;

/**
 * A version of the app offered for update.
 */
public class VersionBean {

	private String updateDescription;
	private int verCode;
	private String verName;
	private String downloadUrl;
	private boolean forcedToUpdate;

	public String getUpdateDescription() {
		return updateDescription;
	}

	public void setUpdateDescription(String updateDescription) {
		this.updateDescription = updateDescription;
	}

	public int getVerCode() {
		return verCode;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	public String getVerName() {
		return verName;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public boolean isForcedToUpdate() {
		return forcedToUpdate;
	}

	public void setForcedToUpdate(boolean forcedToUpdate) {
		this.forcedToUpdate = forcedToUpdate;
	}
}
