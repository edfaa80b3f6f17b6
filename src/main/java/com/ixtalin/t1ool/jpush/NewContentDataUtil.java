/*
 * Keeps per-index integer counters in the private "newcontent" preferences file and caches them in
 * a static map. initData fills the map once by reading thirty keys of the form "newcontent" plus
 * an index. resetNumByIndex and addNumByIndex each write one key straight to preferences and leave
 * the cached map untouched. A caller therefore sees the new values from initData only once items
 * is null or empty again.
 */
package com.ixtalin.t1ool.jpush;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtalin.t1ool.XActionApplication;

import java.util.HashMap;
import java.util.Map;

public class NewContentDataUtil {
    /**
     * Shared cache keyed by index; it stays null until initData first runs.
     */
    public static Map<Integer,Integer> items = null;
    private static  Context mContext;
    public static Map<Integer,Integer> initData()
    {
        // An empty map counts as not loaded, so the next call rebuilds it from preferences.
        if(items == null || items.size() == 0)
        {
            SharedPreferences	settings = XActionApplication.getInstance().getSharedPreferences("newcontent", Context.MODE_PRIVATE);
            items = new HashMap<Integer,Integer>();
            // The loop maps i to indexes 2, 4, 5, 6–9, 11–14 and 16–34, skipping 1, 3, 10 and 15.
            // For example, i = 7 reads "newcontent11" and i = 29 reads "newcontent34". A key that
            // was never written reads as 0.
            for(int i=0;i<30;i++)
            {
                if(i == 0)
                {
                    int num = settings.getInt("newcontent2", 0);
                    items.put(2, num);
                }
                else if(i == 1)
                {
                    int num = settings.getInt("newcontent4", 0);
                    items.put(4, num);
                }
                else if(i == 2)
                {
                    int num = settings.getInt("newcontent5", 0);
                    items.put(5, num);
                }
                else if(i >= 3 && i <= 6)
                {
                    int num = settings.getInt("newcontent" + (i + 3), 0);
                    items.put(i + 3, num);
                }
                else if(i >= 7 && i <= 10)
                {
                    int num = settings.getInt("newcontent" + (i + 4), 0);
                    items.put(i + 4, num);
                }
                else if(i >= 11 && i <= 29)
                {
                    int num = settings.getInt("newcontent" + (i + 5), 0);
                    items.put(i + 5, num);
                }
            }
        }
        return items;
    }

    /**
     * Sets the stored value for index to 0; commit writes synchronously before returning.
     */
    public static void resetNumByIndex(int index)
    {
        SharedPreferences	settings = XActionApplication.getInstance().getSharedPreferences("newcontent", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("newcontent" + index, 0);
        editor.commit();
    }

    /**
     * Stores num as the new value for index, replacing what was there rather than adding to it.
     */
    public static void addNumByIndex(int index,int num)
    {
        SharedPreferences	settings = XActionApplication.getInstance().getSharedPreferences("newcontent", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("newcontent" + index, num);
        editor.commit();
    }

}
