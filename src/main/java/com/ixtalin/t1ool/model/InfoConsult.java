/*
 * Holds a knowledge item's name and URL read from a JSON object. The constructor is private, so
 * outside code gets instances only from createProfile.
 */
package com.ixtalin.t1ool.model;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoConsult {

    private String healknowledgename;
    private String healknowledgeurl;

    private InfoConsult() {
        healknowledgename = "";
        healknowledgeurl = "";
    }

    public static InfoConsult createProfile(JSONObject jsonObject)
            throws JSONException {
        InfoConsult info = new InfoConsult();
        // optString turns a missing name or URL into "" rather than null, so callers test for an
        // empty string, not for null.
        info.healknowledgename = jsonObject.optString("healknowledgename");
        info.healknowledgeurl = jsonObject.optString("healknowledgeurl");

        return info;
    }

    public String getHealknowledgename() {
        return healknowledgename;
    }

    public void setHealknowledgename(String healknowledgename) {
        this.healknowledgename = healknowledgename;
    }

    public String getHealknowledgeurl() {
        return healknowledgeurl;
    }

    public void setHealknowledgeurl(String healknowledgeurl) {
        this.healknowledgeurl = healknowledgeurl;
    }

}
