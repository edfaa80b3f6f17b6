/*
 * Holds one report's name and picture link read from a JSON object. The public constructor sets
 * both to "", and createProfile keeps "" for any key that is missing.
 */
package com.ixtalin.t1ool.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PhysicalExaminationItem {

    private String strReportName;
    private String strReportPicLink;

    public PhysicalExaminationItem() {
        strReportName = "";
        strReportPicLink = "";
    }

    public static PhysicalExaminationItem createProfile(JSONObject jsonObject)
            throws JSONException {
        PhysicalExaminationItem info = new PhysicalExaminationItem();
        // optString never returns null here, so a report without a picture link yields an empty
        // string, and callers must test for that rather than for null.
        info.strReportName = jsonObject.optString("strReportName");
        info.strReportPicLink = jsonObject.optString("strReportPicLink");

        return info;
    }

    public String getStrReportName() {
        return strReportName;
    }

    public void setStrReportName(String strReportName) {
        this.strReportName = strReportName;
    }

    public String getStrReportPicLink() {
        return strReportPicLink;
    }

    public void setStrReportPicLink(String strReportPicLink) {
        this.strReportPicLink = strReportPicLink;
    }
}
