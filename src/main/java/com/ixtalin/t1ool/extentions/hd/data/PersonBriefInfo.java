/*
 * Carries the short profile of one person. It is the element type of the member and friend lists
 * built by GroupDetailInfoResult and PersonBriefInfoList. Instances come from createProfile, which
 * reads a JSON object, or from the six-argument constructor. The type is Serializable, so it can
 * be passed where Java serialization is used.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class PersonBriefInfo implements Serializable{
    private int iUserID ;
    private String strName;
    private String strSigniture;
    private String strSchoolName;
    private String strPicLink;
    private int isFemale;

    /**
     * Private, so JSON-built instances go through createProfile, which fills each field right
     * after construction.
     */
    private PersonBriefInfo() {

    }

    /**
     * Parameter names differ from the fields: strTag fills strSigniture, strSchool fills
     * strSchoolName and strLink fills strPicLink.
     */
    public PersonBriefInfo(int userid, String strName, String strTag, String strSchool,
                           String strLink, int isFemale) {
        this.iUserID = userid;
        this.strName = strName;
        this.strSigniture = strTag;
        this.strSchoolName = strSchool;
        this.strPicLink = strLink;
        this.isFemale = isFemale;
    }

    /**
     * Never fails on absent keys, because optInt gives 0 and optString gives "". For example,
     * {"strName":"A"} yields iUserID 0, strName "A" and empty strings elsewhere. The declared
     * JSONException is not thrown by these opt calls.
     */
    public static PersonBriefInfo createProfile(JSONObject _jsonObject) throws JSONException {
        PersonBriefInfo personBriefInfo = new PersonBriefInfo();
        personBriefInfo.iUserID = _jsonObject.optInt("iUserID");
        personBriefInfo.strName = _jsonObject.optString("strName");
        personBriefInfo.strSigniture = _jsonObject.optString("strSigniture");
        personBriefInfo.strSchoolName = _jsonObject.optString("strSchoolName");
        personBriefInfo.strPicLink = _jsonObject.optString("strPicLink");
        personBriefInfo.isFemale = _jsonObject.optInt("isFemale");
        return personBriefInfo;
    }

    public int getiUserID() {
        return iUserID;
    }

    public void setiUserID(int iUserID) {
        this.iUserID = iUserID;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrSigniture() {
        return strSigniture;
    }

    public void setStrSigniture(String strSigniture) {
        this.strSigniture = strSigniture;
    }

    public String getStrSchoolName() {
        return strSchoolName;
    }

    public void setStrSchoolName(String strSchoolName) {
        this.strSchoolName = strSchoolName;
    }

    public String getStrPicLink() {
        return strPicLink;
    }

    public void setStrPicLink(String strPicLink) {
        this.strPicLink = strPicLink;
    }

    public int getIsFemale() {
        return isFemale;
    }

    public void setIsFemale(int isFemale) {
        this.isFemale = isFemale;
    }

}
