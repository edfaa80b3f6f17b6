/*
 * Holds one comment on a game video, with the poster's avatar link, nickname, school, text,
 * gender, publish time, user id and comment id. FindGameCommentList builds these from each element
 * of its array. Every field gets a default value, but createProfile overwrites all of them with
 * optString and optInt results, so a missing key becomes an empty string or 0 rather than the
 * default.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import org.json.JSONException;
import org.json.JSONObject;

public class FindGameComment {
    private String strUserPicLink = "";
    private String strNickName = "";
    private String strSchoolName = "";
    private String strGameVideoContent = "";
    // 性别
    private int iXingbie = 2;
    /**
     * Public, so it can be written directly as well as through its setter.
     */
    public String strPublishTime = "";
    private int iuserid=0;
    private int id=0;

    /**
     * The declared JSONException is never raised here, because opt lookups return empty strings or
     * 0 instead of throwing.
     */
    public static FindGameComment createProfile(JSONObject jsonObject) throws JSONException {
        FindGameComment findGameDetail = new FindGameComment();
        findGameDetail.strUserPicLink = jsonObject.optString("strUserPicLink");
        findGameDetail.strNickName = jsonObject.optString("strNickName");
        findGameDetail.strSchoolName = jsonObject.optString("strSchoolName");
        findGameDetail.strGameVideoContent = jsonObject.optString("strGameVideoContent");
        findGameDetail.iXingbie = jsonObject.optInt("iXingbie");
        findGameDetail.strPublishTime = jsonObject.optString("strPublishTime");
        // The JSON key is the lowercase iuserid; a differently cased key reads as 0.
        findGameDetail.iuserid=jsonObject.optInt("iuserid");
        findGameDetail.id=jsonObject.optInt("id");
        return findGameDetail;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIuserid() {
        return iuserid;
    }

    public void setIuserid(int iuserid) {
        this.iuserid = iuserid;
    }

    public String getStrUserPicLink() {
        return strUserPicLink;
    }

    public void setStrUserPicLink(String strUserPicLink) {
        this.strUserPicLink = strUserPicLink;
    }

    public String getStrNickName() {
        return strNickName;
    }

    public void setStrNickName(String strNickName) {
        this.strNickName = strNickName;
    }

    public String getStrSchoolName() {
        return strSchoolName;
    }

    public void setStrSchoolName(String strSchoolName) {
        this.strSchoolName = strSchoolName;
    }

    public String getStrGameVideoContent() {
        return strGameVideoContent;
    }

    public void setStrGameVideoContent(String strGameVideoContent) {
        this.strGameVideoContent = strGameVideoContent;
    }

    public int getiXingbie() {
        return iXingbie;
    }

    public void setiXingbie(int iXingbie) {
        this.iXingbie = iXingbie;
    }

    public String getStrPublishTime() {
        return strPublishTime;
    }

    public void setStrPublishTime(String strPublishTime) {
        this.strPublishTime = strPublishTime;
    }

    /**
     * Leaves out iuserid and id.
     */
    @Override
    public String toString() {
        return "FindGameComment{" +
                "strUserPicLink='" + strUserPicLink + '\'' +
                ", strNickName='" + strNickName + '\'' +
                ", strSchoolName='" + strSchoolName + '\'' +
                ", strGameVideoContent='" + strGameVideoContent + '\'' +
                ", iXingbie=" + iXingbie +
                ", strPublishTime='" + strPublishTime + '\'' +
                '}';
    }
}
