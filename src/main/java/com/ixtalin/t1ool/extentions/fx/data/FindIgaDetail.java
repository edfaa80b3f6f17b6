/*
 * Represents one comment under a post: the author's sex code, avatar link, nickname, school,
 * comment text, publish time, plus the comment id and the author's user id. createProfile fills it
 * from a JSON object with optInt and optString. FindIgaDetailList applies createProfile to each
 * element of its comment array.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import org.json.JSONException;
import org.json.JSONObject;

public class FindIgaDetail {

    /**
     * iuserid and id are public and also have getters and setters, so callers can read or change
     * them either directly or through the accessors.
     */
    public int iuserid;
    public  int id;
    private  int iXingbie;
    /**
     * The string fields start as "", so an instance made with new never returns null from its
     * getters. createProfile keeps this true, since optString yields "" for absent keys.
     */
    private  String strUserPicLink="";
    private  String strNickName="";
    private  String strSchoolName="";


    private  String strGagContent ="";
    private  String strPublishTime ="";



    public static FindIgaDetail createProfile(JSONObject jsonObject) throws  JSONException
    {
        FindIgaDetail info = new  FindIgaDetail();
        info.iXingbie = jsonObject.optInt("iXingbie");
        info.strUserPicLink = jsonObject.optString("strUserPicLink");
        info.strNickName = jsonObject.optString("strNickName");
        info.strSchoolName = jsonObject.optString("strSchoolName");
        info.strGagContent = jsonObject.optString("strGagContent");
        info.strPublishTime = jsonObject.optString("strPublishTime");
        info.id = jsonObject.optInt("id");
        // The lowercase key "iuserid" is read exactly as written; a reply that spells the key
        // differently leaves the value at 0.
        info.iuserid = jsonObject.optInt("iuserid");
        return  info;
    }

    public int getIuserid() {
        return iuserid;
    }

    public void setIuserid(int iuserid) {
        this.iuserid = iuserid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getiXingbie() {
        return iXingbie;
    }

    public void setiXingbie(int iXingbie) {
        this.iXingbie = iXingbie;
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

    public String getStrGagContent() {
        return strGagContent;
    }

    public void setStrGagContent(String strGagContent) {
        this.strGagContent = strGagContent;
    }

    public String getStrPublishTime() {
        return strPublishTime;
    }

    public void setStrPublishTime(String strPublishTime) {
        this.strPublishTime = strPublishTime;
    }

    @Override
    public String toString() {
        return "FindIgaDetail{" +
                "strUserPicLink='" + strUserPicLink + '\'' +
                ", strNickName='" + strNickName + '\'' +
                ", strSchoolName='" + strSchoolName + '\'' +
                ", strGagContent='" + strGagContent + '\'' +
                ", strPublishTime='" + strPublishTime + '\'' +
                '}';
    }
}
