/*
 * Reads a boss contact record (status, message, phone string and user ID) from a JSON object using
 * opt reads only, so absent keys give "" or 0.
 */
package com.ixtalin.t1ool.extentions.hq.data;

import org.json.JSONException;
import org.json.JSONObject;

public class BossInfo {
    private String ret= "";

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getStrPhoneNume() {
        return strPhoneNume;
    }

    public void setStrPhoneNume(String strPhoneNume) {
        this.strPhoneNume = strPhoneNume;
    }

    private String info = "";
    private String strPhoneNume;
    public int getiBossUserID() {
        return iBossUserID;
    }

    public void setiBossUserID(int iBossUserID) {
        this.iBossUserID = iBossUserID;
    }

    private int iBossUserID;

    /**
     * Unlike the list parsers, this method does not check ret, so a failed response comes back
     * normally with its ret and info. Nothing inside it throws, despite the declared
     * JSONException.
     */
    public static BossInfo createProfile(JSONObject jsonObject) throws JSONException {
        BossInfo bossInfo = new BossInfo();
        bossInfo.ret = jsonObject.optString("ret");
        bossInfo.info = jsonObject.optString("info");
        bossInfo.strPhoneNume = jsonObject.optString("strPhoneNume");
        bossInfo.iBossUserID = jsonObject.optInt("iBossUserID");
        return bossInfo;
    }
}
