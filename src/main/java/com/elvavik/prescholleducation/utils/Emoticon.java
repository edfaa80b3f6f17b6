/*
 * Keeps one Emoticon per process, made lazily on the first call; getInstance ignores its context
 * and always returns that object.
 */
package com.elvavik.prescholleducation.utils;

import android.content.Context;

/**
 * The app's one emoticon set, shared by the lists that show posts.
 */
public class Emoticon {

	private static Emoticon instance;

	private Emoticon() {
	}

	public static synchronized Emoticon getInstance(Context context) {
		if (instance == null) {
			instance = new Emoticon();
		}
		return instance;
	}
}
