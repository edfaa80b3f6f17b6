/*
 * Sends a user suggestion as JSON fields content and loginFrom to the suggestion endpoint through
 * HttpMgr, using one shared instance created eagerly.
 */
package com.ixtalin.t1ool.http;

import org.json.JSONObject;

public class SuggestionMgr {

	private static SuggestionMgr mInstance = new SuggestionMgr();
	
	public static SuggestionMgr getInstance() {
		return mInstance;
	}
	
	public JSONObject submitSuggestion(String content, String fromType) throws Exception {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("content", content);
		jsonObject.put("loginFrom", fromType);
		return HttpMgr.getInstance().postJson(ServerUrlConstants.getSuggestionUrl(), jsonObject, true);
	}
	
}
