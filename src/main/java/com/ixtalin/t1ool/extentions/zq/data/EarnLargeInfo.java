/*
 * Holds one open part-time task parsed from a JSON object: id, task count, service user id and
 * phone, site and picture links, name and deadline. createProfile copies each key through its
 * setter, and EarnLargeInfoList calls it for each array element. The fields are public as well as
 * having accessors, so callers may read or write them either way.
 */
package com.ixtalin.t1ool.extentions.zq.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼职
 */
public class EarnLargeInfo {

    /**
     * A direct write to these public fields gives the same state as the setters, which only
     * assign.
     */
    public int iTaskID;
    public int iTaskNum;
    public int iServieUserID;
    public String strTaskWapSite;
    public String strTaskPicLink;
    public String strTaskName;
    public String strTaskDeadline;
    public String strServiePhone;

    /**
     * Uses optInt and optString throughout, so absent keys give 0 or an empty string instead of an
     * exception, and an empty object yields a record with every int 0 and every string empty.
     */
    public static EarnLargeInfo createProfile(JSONObject json) throws JSONException {
        EarnLargeInfo banner = new EarnLargeInfo();

        banner.setiTaskID(json.optInt("iTaskID"));
        banner.setiTaskNum(json.optInt("iTaskNum"));
        banner.setiServieUserID(json.optInt("iServieUserID"));

        banner.setStrTaskWapSite(json.optString("strTaskWapSite"));
        banner.setStrTaskPicLink(json.optString("strTaskPicLink"));

        banner.setStrTaskName(json.optString("strTaskName"));
        // The deadline is kept as the raw string from the reply, with no parsing or format check.
        banner.setStrTaskDeadline(json.optString("strTaskDeadline"));
        banner.setStrServiePhone(json.optString("strServiePhone"));
        return banner;
    }

    public String getStrTaskWapSite() {
        return strTaskWapSite;
    }

    public void setStrTaskWapSite(String strTaskWapSite) {
        this.strTaskWapSite = strTaskWapSite;
    }

    public String getStrTaskPicLink() {
        return strTaskPicLink;
    }

    public void setStrTaskPicLink(String strTaskPicLink) {
        this.strTaskPicLink = strTaskPicLink;
    }

    public int getiTaskID() {
        return iTaskID;
    }

    public void setiTaskID(int iTaskID) {
        this.iTaskID = iTaskID;
    }

    public String getStrTaskName() {
        return strTaskName;
    }

    public void setStrTaskName(String strTaskName) {
        this.strTaskName = strTaskName;
    }

    public String getStrTaskDeadline() {
        return strTaskDeadline;
    }

    public void setStrTaskDeadline(String strTaskDeadline) {
        this.strTaskDeadline = strTaskDeadline;
    }

    public int getiTaskNum() {
        return iTaskNum;
    }

    public void setiTaskNum(int iTaskNum) {
        this.iTaskNum = iTaskNum;
    }

    public String getStrServiePhone() {
        return strServiePhone;
    }

    public void setStrServiePhone(String strServiePhone) {
        this.strServiePhone = strServiePhone;
    }

    public int getiServieUserID() {
        return iServieUserID;
    }

    public void setiServieUserID(int iServieUserID) {
        this.iServieUserID = iServieUserID;
    }

}
