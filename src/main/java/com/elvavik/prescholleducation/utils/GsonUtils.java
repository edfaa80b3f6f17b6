/*
 * Converts JSON to an object of the given class with one shared Gson, turning any exception from
 * parsing into a null result.
 */
package com.elvavik.prescholleducation.utils;

import com.google.gson.Gson;

/**
 * Parses a server answer into its model class; null when the text is not that JSON.
 */
public class GsonUtils {

	private static final Gson GSON = new Gson();

	public static <T> T Json2Object(String json, Class<T> cls) {
		try {
			return GSON.fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}
}
