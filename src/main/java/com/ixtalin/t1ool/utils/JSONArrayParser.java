/*
 * Turns a JSONArray of objects into a typed list: subclasses convert one object in
 * getObjectFromJson, and the base loop calls it for each index in order.
 */
package com.ixtalin.t1ool.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONArrayParser<T> {
	public List<T> getObjectsListFromArray(JSONArray array)
			throws JSONException {
		List<T> list;
		// A null array yields an empty list rather than null.
		if (array == null) {
			list = new ArrayList<T>();
		} else {
			list = new ArrayList<T>();
			for (int i = 0; i < array.length(); i++) {
				T t = getObjectFromJson(array.getJSONObject(i));
				list.add(t);
			}
		}
		return list;
	}

	protected abstract T getObjectFromJson(JSONObject object)
			throws JSONException;

}
