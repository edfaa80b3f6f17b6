/*
 * Holds a renewal option read from a JSON object: the integer fields iRenewPice and iUnitSign and
 * a name. The constructor is private, so createProfile is the only way for outside code to build
 * one.
 */
package com.ixtalin.t1ool.model;

import android.provider.BaseColumns;

import org.json.JSONException;
import org.json.JSONObject;

public class RenewInfo implements BaseColumns {

    private int iRenewPice;
    private int iUnitSign;
    private String strName;

    private RenewInfo() {
        iRenewPice = 0;
        iUnitSign = 1;
        strName = "";
    }

    public static RenewInfo createProfile(JSONObject jsonObject)
            throws JSONException {
        RenewInfo info = new RenewInfo();
        info.iRenewPice = jsonObject.optInt("iRenewPice");
        // optInt returns 0 when iUnitSign is absent, so a parsed object holds 0 there rather than
        // the constructor's 1.
        info.iUnitSign = jsonObject.optInt("iUnitSign");
        info.strName = jsonObject.optString("strName");

        return info;
    }

    public int getiRenewPice() {
        return iRenewPice;
    }

    public void setiRenewPice(int iRenewPice) {
        this.iRenewPice = iRenewPice;
    }

    public int getiUnitSign() {
        return iUnitSign;
    }

    public void setiUnitSign(int iUnitSign) {
        this.iUnitSign = iUnitSign;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }
}
