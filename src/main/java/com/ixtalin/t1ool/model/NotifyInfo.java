/*
 * Holds one notification text and its time string from a JSON object. Both fields start as "", and
 * createProfile replaces them with the optString values, which are also "" when a key is absent.
 */
package com.ixtalin.t1ool.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyInfo {

    private String notifyinfo = "";
    private String notifytime = "";

    public static NotifyInfo createProfile(JSONObject jsonObject)
            throws JSONException {
        NotifyInfo info = new NotifyInfo();
        info.notifyinfo = jsonObject.optString("notifyinfo");
        info.notifytime = jsonObject.optString("notifytime");

        return info;
    }

    public String getNotifyinfo() {
        return notifyinfo;
    }

    public void setNotifyinfo(String notifyinfo) {
        this.notifyinfo = notifyinfo;
    }

    public String getNotifytime() {
        return notifytime;
    }

    public void setNotifytime(String notifytime) {
        this.notifytime = notifytime;
    }
}
