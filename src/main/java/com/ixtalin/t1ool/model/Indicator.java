/*
 * Holds one indicator's name, value and description as strings read from a JSON object. The
 * constructor is private, so outside code can get an instance only from createProfile.
 */
package com.ixtalin.t1ool.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Indicator {

    private String indicatorname;
    private String indicatorvalue;
    private String indicatordes;

    private Indicator() {
        indicatorname = "";
        indicatorvalue = "";
        indicatordes = "";
    }

    public static Indicator createProfile(JSONObject jsonObject)
            throws JSONException {
        // Each field falls back to "" when its key is absent, so a JSON object with none of these
        // keys still yields an Indicator whose three fields are empty strings.
        Indicator info = new Indicator();
        info.indicatorname = jsonObject.optString("indicatorname");
        info.indicatorvalue = jsonObject.optString("indicatorvalue");
        info.indicatordes = jsonObject.optString("indicatordes");

        return info;
    }

    public String getIndicatorname() {
        return indicatorname;
    }

    public void setIndicatorname(String indicatorname) {
        this.indicatorname = indicatorname;
    }

    public String getIndicatorvalue() {
        return indicatorvalue;
    }

    public void setIndicatorvalue(String indicatorvalue) {
        this.indicatorvalue = indicatorvalue;
    }

    public String getIndicatordes() {
        return indicatordes;
    }

    public void setIndicatordes(String indicatordes) {
        this.indicatordes = indicatordes;
    }
}
