/*
 * Holds one task platform entry parsed from JSON: id, name, description and tag, all kept as
 * strings. createProfile builds it, and plain getters read it.
 */
package com.ixtalin.t1ool.extentions.zq.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务列表
 */
public class EarnPlatformInfo {

    /**
     * Unlike the int id in EarnLittleInfo, this id is a String, and optString turns a numeric JSON
     * value into its text form.
     */
    private String iId;//任务平台ID
    private String strPlatFormName;//任务平台名称
    private String strDes;//任务描述
    private String strTag;//任务标签

    /**
     * Uses optString for every key, so missing keys give empty strings and no exception is raised.
     */
    public static EarnPlatformInfo createProfile(JSONObject json) throws JSONException {
        EarnPlatformInfo banner = new EarnPlatformInfo();
        banner.setiId(json.optString("iId"));//任务平台ID
        banner.setStrPlatFormName(json.optString("strPlatFormName"));//任务平台名称
        banner.setStrDes(json.optString("strDes"));
        banner.setStrTag(json.optString("strTag"));
        return banner;
    }

    public String getiId() {
        return iId;
    }

    public void setiId(String iId) {
        this.iId = iId;
    }

    public String getStrPlatFormName() {
        return strPlatFormName;
    }

    public void setStrPlatFormName(String strPlatFormName) {
        this.strPlatFormName = strPlatFormName;
    }

    public String getStrDes() {
        return strDes;
    }

    public void setStrDes(String strDes) {
        this.strDes = strDes;
    }

    public String getStrTag() {
        return strTag;
    }

    public void setStrTag(String strTag) {
        this.strTag = strTag;
    }

}
