/*
 * Generic base that turns a JSON array of objects into a typed list. Subclasses supply the
 * per-object conversion, and getObjectsListFromArray calls it once per element, in array order.
 */
package com.elvavik.prescholleducation.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONArrayParser<T> {
    protected abstract T getObjectFromJson(JSONObject jsonObject) throws JSONException;

    /**
     * Parses JSONArray and constructs an instances of {@param T} 
     * by using method implemented for child objects.
     */
    public List<T> getObjectsListFromArray(JSONArray jsonArray) throws JSONException{
        List<T> listObjects = null;
        // A null array yields an empty list rather than null, so callers can iterate without
        // checking.
        if(jsonArray == null){
            listObjects = new ArrayList<T>();
            return listObjects;
        }
        listObjects = new ArrayList<T>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws if an element isn't an object, and that aborts the whole parse.
            T object = getObjectFromJson(jsonArray.getJSONObject(i));
            listObjects.add(object);
        }
        return listObjects;
    }
}
