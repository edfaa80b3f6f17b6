/*
 * Turns a version-check JSON reply into a VersionInfo whose fields default to empty strings, 0 and
 * false. createVersionInfo fills the version fields only when ret is "success"; otherwise it keeps
 * the info text as the exception.
 */
package com.ixtalin.t1ool.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo {
	private String ret = "";
	private boolean isForceUpdate = false;// default not
	private String url = "";
	private int versionCode = 0;
	private String versionName = "";
	private String exception = "";
	private String updateDescription = "";

	public static VersionInfo createVersionInfo(JSONObject json)
			throws JSONException {
		VersionInfo versionInfo = new VersionInfo();
		versionInfo.ret = json.optString("ret");
		String tmpInfo = json.optString("info");
		// On success, info holds a name and a code joined by "I" or "|", checked in that order:
		// "2.0I17" gives name "2.0" and code 17, and "1.2|45" gives "1.2" and 45. Text with
		// neither separator leaves the name "" and the code 0. A missing code part throws
		// ArrayIndexOutOfBoundsException, and a non-numeric one throws NumberFormatException.
		if (json.optString("ret").equals("success")) {
			if (!TextUtils.isEmpty(tmpInfo)) {
				String[] versionInfos = null;
				if (tmpInfo.contains("I")) {
					versionInfos = tmpInfo.split("I");
					versionInfo.setVersionName(versionInfos[0]);
					versionInfo.setVersionCode(Integer
							.parseInt(versionInfos[1]));
				} else if (tmpInfo.contains("|")) {
					// split takes a regex, so the pipe must be escaped
					versionInfos = tmpInfo.split("\\|");
					versionInfo.setVersionName(versionInfos[0]);
					versionInfo.setVersionCode(Integer.parseInt(versionInfos[1]));
				}

			} else {
				versionInfo.setVersionCode(0);
				versionInfo.setVersionName("unknown");
			}

			// Only the exact string "1" marks a forced update; a missing key yields "" and
			// therefore false.
			if (json.optString("isforce").equals("1")) {
				versionInfo.isForceUpdate = true;
			} else {
				versionInfo.isForceUpdate = false;
			}

			versionInfo.url = json.optString("url");
			versionInfo.setUpdateDescription(json.optString("updateinfo"));
		} else {
			// On the failure path only ret and exception are set, and every other field keeps its
			// default.
			versionInfo.setException(tmpInfo);
		}
		return versionInfo;
	}

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public boolean isForceUpdate() {
		return isForceUpdate;
	}

	public void setForceUpdate(boolean isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public String getUpdateDescription() {
		return updateDescription;
	}

	public void setUpdateDescription(String updateDescription) {
		this.updateDescription = updateDescription;
	}
}
