/*
 * Holds one task hall entry parsed from JSON: platform id and name, task name, completed count,
 * and a timestamp split into separate date and time strings. createProfile does the split, and the
 * other members only store and return the fields.
 */
package com.ixtalin.t1ool.extentions.zq.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务大厅
 */
public class EarnLittleInfo {

    private int iId;//任务平台ID
    private String strPlatFormName;//任务平台名称
    private String strName;//任务名称
    private String strTime;//任务时间
    private String strDate;//任务日期
    private int iNum;//完成数量

    public static EarnLittleInfo createProfile(JSONObject json) throws JSONException {
        EarnLittleInfo banner = new EarnLittleInfo();

        banner.setiId(json.optInt("iId"));//任务平台ID
        banner.setStrPlatFormName(json.optString("strPlatFormName"));//任务平台名称
        banner.setStrName(json.optString("strName"));
        // A value longer than 12 characters is cut into parts. For a 19-character string the date
        // is characters 0 to 9 and the time is characters 11 to 16, so character 10 and the final
        // two characters are dropped.
        String time=json.optString("strTime");
        // The length bound keeps both substring calls in range: at 13 characters the time becomes
        // an empty string rather than throwing.
        if (!TextUtils.isEmpty(time)&&time.length()>12) {
            banner.setStrTime(time.substring(11,time.length()-2));
            banner.setStrDate(time.substring(0,10));
        }else{
            // A short or empty value is kept whole as the time, and the date is set to an empty
            // string, so it is never null.
            banner.setStrTime(json.optString("strTime"));
            banner.setStrDate("");
        }
        banner.setiNum(json.optInt("iNum"));
        return banner;
    }

    public int getiId() {
        return iId;
    }

    public void setiId(int iId) {
        this.iId = iId;
    }

    public String getStrPlatFormName() {
        return strPlatFormName;
    }

    public void setStrPlatFormName(String strPlatFormName) {
        this.strPlatFormName = strPlatFormName;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public int getiNum() {
        return iNum;
    }

    public void setiNum(int iNum) {
        this.iNum = iNum;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

}
