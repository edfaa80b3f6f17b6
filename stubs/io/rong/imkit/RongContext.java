// Stand-in for RongCloud IMKit 2.x's RongContext: holds the chat user-info cache; exists once
// RongIM.init has run.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.model.UserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RongContext {

	private static RongContext instance;

	private final Map<String, UserInfo> userInfoCache = Collections.synchronizedMap(new HashMap<String, UserInfo>());

	private RongContext() {
	}

	static void init(Context context) {
		if (instance == null) {
			instance = new RongContext();
		}
	}

	/** The context, or null before RongIM.init. */
	public static RongContext getInstance() {
		return instance;
	}

	/** Chat users by user id. */
	public Map<String, UserInfo> getUserInfoCache() {
		return userInfoCache;
	}
}
