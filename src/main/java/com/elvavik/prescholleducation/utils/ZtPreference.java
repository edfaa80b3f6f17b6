package com.elvavik.prescholleducation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于存取数据的公共类
 *
 */
public class ZtPreference {

    /**
     * Every getter and setter here shares this one preferences file, so keys must be unique across
     * all value types.
     */
    final static String refName = "www.zitasoft.com";

    /**
     * 保存 java.lang.Boolean 值 (context.MODE_PRIVATE)
     *
     * @param name  key
     * @param value 数值
     */
    public static void setBoolean(Context ctx, String name, boolean value) {
        SharedPreferences settings = ctx.getSharedPreferences(refName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putBoolean(name, value);
        // commit() writes synchronously on the calling thread, so the value is on disk when this
        // returns.
        ed.commit();
    }

    /**
     * 获取java.lang.Boolean 值
     *
     * @param name         key
     * @param defaultValue 缺省数值
     */
    public static boolean getBoolean(Context ctx, String name, boolean defaultValue) {
        SharedPreferences settings = ctx.getSharedPreferences(refName, Context.MODE_PRIVATE);
        // Reading a key stored under another type through this getter throws ClassCastException
        // instead of returning the default.
        return settings.getBoolean(name, defaultValue);

    }

    /**
     * 保存 java.lang.Float 值 (context.MODE_PRIVATE)
     *
     * @param name  key
     * @param value 数值
     */
    public static void setFloat(Context ct, String name, float value) {
        SharedPreferences settings = ct.getSharedPreferences(refName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putFloat(name, value);
        ed.commit();
    }

    /**
     * 获取java.lang.Float 值
     *
     * @param name         key
     * @param defaultValue 缺省数值
     */
    public static float getFloat(Context ct, String name, float defaultValue) {
        SharedPreferences settings = ct.getSharedPreferences(refName, Context.MODE_PRIVATE);
        return settings.getFloat(name, defaultValue);
    }

    /**
     * 获取 java.lang.String 值 (context.MODE_PRIVATE)
     *
     * @param name         key
     * @param defautlValue 缺省数值
     */
    public static String getString(Context ct, String name, String defautlValue) {
        SharedPreferences settings = ct.getSharedPreferences(refName, Context.MODE_PRIVATE);
        // The default is returned only when the key is absent; a stored value is returned as is.
        return settings.getString(name, defautlValue);
    }

    /**
     * 保存 java.lang.String 值 (context.MODE_PRIVATE)
     *
     * @param name  key
     * @param value 数值
     */
    public static void setString(Context ct, String name, String value) {
        SharedPreferences settings = ct.getSharedPreferences(refName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putString(name, value);
        // Storing null removes the key, so a later getString returns the default.
        ed.commit();
    }

    /**
     * context.MODE_PRIVATE
     *
     * @param name         key
     * @param defautlValue 缺省数值
     */
    public static int getInt(Context ct, String name, int defautlValue) {
        SharedPreferences settings = ct.getSharedPreferences(refName, Context.MODE_PRIVATE);
        return settings.getInt(name, defautlValue);
    }

    /**
     * context.MODE_PRIVATE
     *
     * @param name  key
     * @param value 需要赋值类型为 java.lang.Integer 的数值
     */
    public static void setInt(Context ct, String name, int value) {
        SharedPreferences settings = ct.getSharedPreferences(refName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putInt(name, value);
        ed.commit();
    }
}
