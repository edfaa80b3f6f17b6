/*
 * Holds one post summary: post id, author id and sex code, avatar, nickname, school, text, picture
 * link, comment count, publish time and praise count. createProfile maps a JSON object onto these
 * fields with optInt and optString, so missing keys become 0 or "" rather than errors.
 * FindIgaInfoList applies createProfile to each element of its post array.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import org.json.JSONException;
import org.json.JSONObject;

public class FindIgaInfo {

    private  int  igaId;
    private  int  iUserID;
    /**
     * Filled from the JSON key "iXingbie", not "sex".
     */
    private  int sex;


    /**
     * Unlike in FindIgaDetail, these string fields have no initializer, so they are null until
     * createProfile or a setter assigns them.
     */
    private  String  strUserPicLink;
    private  String   strNickName;
    private  String   strSchoolName;
    private  String  strGagContent;
    private  String   strGagPicLink;
    /**
     * Despite the str prefix, this field is an int and is read with optInt. A non-numeric string
     * under "strCommentSum" gives 0.
     */
    private  int   strCommentSum;
    private  String   strPublishTime;
    private  int  admireSum;


    public static FindIgaInfo createProfile(JSONObject jsonObject) throws  JSONException
    {
        FindIgaInfo info = new  FindIgaInfo();
        info.igaId = jsonObject.optInt("igaId");
        // The key here is "iUserID", capitalised differently from the "iuserid" key FindIgaDetail
        // reads. JSON keys are case-sensitive, so the two classes rely on different reply formats.
        info.iUserID = jsonObject.optInt("iUserID");
        info.sex = jsonObject.optInt("iXingbie");
        info.strUserPicLink = jsonObject.optString("strUserPicLink");
        info.strNickName = jsonObject.optString("strNickName");
        info.strSchoolName = jsonObject.optString("strSchoolName");
        info.strGagContent = jsonObject.optString("strGagContent");
        info.strGagPicLink= jsonObject.optString("strGagPicLink");
        info.strCommentSum= jsonObject.optInt("strCommentSum");
        info.strPublishTime = jsonObject.optString("strPublishTime");
        info.admireSum = jsonObject.optInt("admireSum");
        return  info;
    }

    public int getIgaId() {
        return igaId;
    }

    public void setIgaId(int igaId) {
        this.igaId = igaId;
    }

    public int getiUserID() {
        return iUserID;
    }

    public void setiUserID(int iUserID) {
        this.iUserID = iUserID;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public String getStrGagPicLink() {
        return strGagPicLink;
    }

    public void setStrGagPicLink(String strGagPicLink) {
        this.strGagPicLink = strGagPicLink;
    }

    public int getStrCommentSum() {
        return strCommentSum;
    }

    public void setStrCommentSum(int strCommentSum) {
        this.strCommentSum = strCommentSum;
    }

    public String getStrPublishTime() {
        return strPublishTime;
    }

    public void setStrPublishTime(String strPublishTime) {
        this.strPublishTime = strPublishTime;
    }

    public int getAdmireSum() {
        return admireSum;
    }

    public void setAdmireSum(int admireSum) {
        this.admireSum = admireSum;
    }
}
