/*
 * Built by getRequestData and filled through chained addParams calls. The LinkedHashMap keeps
 * insertion order, and a repeated key overwrites its value but keeps its first position.
 * getmParams returns null when no parameter was ever added.
 */
package com.elvavik.prescholleducation.service;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One NetworkHolder request: the command and its parameters, sent in the order added.
 */
public class RequestData {

	private String mCmd;
	private Map<String, String> mParams;

	private RequestData(String cmd) {
		mCmd = cmd;
	}

	public static RequestData getRequestData(String cmd) {
		return new RequestData(cmd);
	}

	public RequestData addParams(String key, String value) {
		if (mParams == null) {
			mParams = new LinkedHashMap<String, String>();
		}
		mParams.put(key, value);
		return this;
	}

	public String getCmd() {
		return mCmd;
	}

	public Map<String, String> getmParams() {
		return mParams;
	}
}
