/*
 * Holds one accepted part-time task record parsed from a JSON object, with task identity, count,
 * confirmation and payment state, and service contact data. The static createProfile builds an
 * instance by copying each known key through its setter, and the getters and setters then give
 * plain access to the fields. EarnLargeDetailInfoList calls createProfile for each element of its
 * record array.
 */
package com.ixtalin.t1ool.extentions.zq.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼职已接单详细信息
 */
public class EarnLargeDetailInfo {

    /**
     * Int fields are filled by optInt, so a missing or non-numeric key leaves them at 0 rather
     * than failing.
     */
    private int iTaskID;
    private int iNum;
    private int iisConfirm;
    private int iisPaid;
    private int iServieUserID;
    /**
     * String fields are filled by optString, so after createProfile a missing key gives an empty
     * string instead of null.
     */
    private String strTaskPicLink;
    private String strTaskWapSite;
    private String strTaskName;
    private String strConfirmTime;
    private String strPaidTime;
    private String strServiePhone;

    /**
     * Reads every field with the lenient opt getters, so absent keys cause no exception, and an
     * empty object yields an instance with every int 0 and every string empty. The JSON keys match
     * the field names exactly, so renaming a key on either side silently drops that value.
     */
    public static EarnLargeDetailInfo createProfile(JSONObject json) throws JSONException {
        EarnLargeDetailInfo banner = new EarnLargeDetailInfo();

        // Values are copied as received, with no range check on counts or flags.
        banner.setiTaskID(json.optInt("iTaskID"));
        banner.setiNum(json.optInt("iNum"));
        banner.setIisConfirm(json.optInt("iisConfirm"));
        banner.setIisPaid(json.optInt("iisPaid"));
        banner.setiServieUserID(json.optInt("iServieUserID"));

        banner.setStrTaskPicLink(json.optString("strTaskPicLink"));
        banner.setStrTaskWapSite(json.optString("strTaskWapSite"));

        banner.setStrTaskName(json.optString("strTaskName"));
        banner.setStrConfirmTime(json.optString("strConfirmTime"));
        banner.setStrPaidTime(json.optString("strPaidTime"));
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

    public int getiNum() {
        return iNum;
    }

    public void setiNum(int iNum) {
        this.iNum = iNum;
    }

    public String getStrTaskName() {
        return strTaskName;
    }

    public void setStrTaskName(String strTaskName) {
        this.strTaskName = strTaskName;
    }

    public int getIisConfirm() {
        return iisConfirm;
    }

    public void setIisConfirm(int iisConfirm) {
        this.iisConfirm = iisConfirm;
    }

    public String getStrConfirmTime() {
        return strConfirmTime;
    }

    public void setStrConfirmTime(String strConfirmTime) {
        this.strConfirmTime = strConfirmTime;
    }

    public int getIisPaid() {
        return iisPaid;
    }

    public void setIisPaid(int iisPaid) {
        this.iisPaid = iisPaid;
    }

    public String getStrPaidTime() {
        return strPaidTime;
    }

    public void setStrPaidTime(String strPaidTime) {
        this.strPaidTime = strPaidTime;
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
