/*
 * Holds one banner entry, with its picture link, description and web link, read from a JSON
 * object.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import org.json.JSONException;
import org.json.JSONObject;

public class FindBannerInfo {
    private String strPicLink;
    private String strDes;
    private String strWapLink;
    /**
     * optString turns a missing key into an empty string, so none of these fields are null after
     * parsing.
     */
    public static FindBannerInfo createProfile(JSONObject jsonObject) throws JSONException {
        FindBannerInfo info = new FindBannerInfo();
        info.strPicLink = jsonObject.optString("strPicLink");
        info.strDes = jsonObject.optString("strDes");
        info.strWapLink = jsonObject.optString("strWapLink");
        return info;
    }

    public String getStrPicLink() {
        return strPicLink;
    }

    public void setStrPicLink(String strPicLink) {
        this.strPicLink = strPicLink;
    }

    public String getStrDes() {
        return strDes;
    }

    public void setStrDes(String strDes) {
        this.strDes = strDes;
    }

    public String getStrWapLink() {
        return strWapLink;
    }

    public void setStrWapLink(String strWapLink) {
        this.strWapLink = strWapLink;
    }

}
