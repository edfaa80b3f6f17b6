/*
 * Keeps per-section counters in the shared preferences file newcontent, under keys newcontent plus
 * a section number, and caches them in the static items map. initContext must be called first,
 * since every method reads mContext.
 */
package com.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class NewContentDataUtil {

	private static Context mContext;

	public static Map<Integer, Integer> items;

	public static void initContext(Context context) {
		mContext = context;
	}

	/**
	 * Rebuilt only when items is null or empty; the 30 passes map to section numbers 2, 4, 5, 6 to
	 * 9, 11 to 14 and 16 to 34, so 3, 10 and 15 are never read, e.g. i = 7 reads newcontent11 into
	 * map key 11.
	 */
	public static Map<Integer, Integer> initData() {
		if (items == null || items.size() == 0) {
			SharedPreferences settings = mContext.getSharedPreferences(
					"newcontent", 0);
			items = new HashMap<Integer, Integer>();

			for (int i = 0; i < 30; i++) {
				if (i == 0) {
					int a2 = settings.getInt("newcontent2", 0);
					items.put(2, a2);
				} else if (i == 1) {
					int a4 = settings.getInt("newcontent4", 0);
					items.put(4, a4);
				} else if (i == 2) {
					int a5 = settings.getInt("newcontent5", 0);
					items.put(5, a5);
				} else if (i >= 3 && i <= 6) {
					int a3 = settings.getInt("newcontent" + (i + 3), 0);
					items.put(i + 3, a3);
				} else if (i >= 7 && i <= 10) {
					int a3 = settings.getInt("newcontent" + (i + 4), 0);
					items.put(i + 4, a3);
				} else if (i >= 11 && i <= 29) {
					int a3 = settings.getInt("newcontent" + (i + 5), 0);
					items.put(i + 5, a3);
				}
			}
		}
		return items;
	}

	public static void resetNumByIndex(int index) {
		SharedPreferences settings = mContext.getSharedPreferences(
				"newcontent", 0);
		SharedPreferences.Editor editor = settings.edit();
		// Writes only the preference; the items map is not touched here.
		editor.putInt("newcontent" + index, 0);
		editor.commit();
	}
	
	public static void addNumByIndex(int index, int value) {
		SharedPreferences settings = mContext.getSharedPreferences(
				"newcontent", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("newcontent" + index, value);
		editor.commit();
	}

}
