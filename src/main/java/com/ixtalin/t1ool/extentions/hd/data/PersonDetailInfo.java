/*
 * Carries the detailed profile of one person read from a JSON object. Beyond the brief profile's
 * fields, it adds friend status, zone, age and a direct-talk flag. Two entry points fill it the
 * same way: the public constructor, and the static createProfile, which builds through the private
 * no-argument constructor. Any change to the field mapping has to be made in both places, or the
 * two paths will give different objects for the same JSON.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDetailInfo {

    /**
     * Flags such as isFemale, iIsFriend and iCanTalkDirectly are kept as ints exactly as received;
     * the class neither converts them to booleans nor checks their range.
     */
    private int                     iUserID;
    private String                  strName;
    private String                  strSigniture;
    private String                  strPicLink;
    private int                     isFemale;
    private int                     iIsFriend;
    private String                  strZone;
    private int                     iCanTalkDirectly;
    private int                     iAge;


    /**
     * Used only by createProfile, which sets each field right after construction.
     */
    private PersonDetailInfo(){
    }

    /**
     * Absent keys fall back to org.json defaults, 0 for ints and "" for strings. For example,
     * {"iAge":20} gives iAge 20, iUserID 0 and strName "".
     */
    public PersonDetailInfo(JSONObject _jsonObject) {
            iUserID = _jsonObject.optInt("iUserID");
            strName = _jsonObject.optString("strName");
            strSigniture = _jsonObject.optString("strSigniture");
            strPicLink = _jsonObject.optString("strPicLink");
            isFemale = _jsonObject.optInt("isFemale");
            iIsFriend = _jsonObject.optInt("iIsFriend");
            strZone = _jsonObject.optString("strZone");
            iCanTalkDirectly = _jsonObject.optInt("iCanTalkDirectly");
            iAge = _jsonObject.optInt("iAge");
    }

    /**
     * Reads the same keys into the same fields as the constructor. It declares JSONException, but
     * the opt calls it makes return defaults instead of throwing.
     */
    public static PersonDetailInfo createProfile(JSONObject _jsonObject) throws JSONException {
        PersonDetailInfo personDetailInfo = new PersonDetailInfo();
        personDetailInfo.iUserID = _jsonObject.optInt("iUserID");
        personDetailInfo.strName = _jsonObject.optString("strName");
        personDetailInfo.strSigniture = _jsonObject.optString("strSigniture");
        personDetailInfo.strPicLink = _jsonObject.optString("strPicLink");
        personDetailInfo.isFemale = _jsonObject.optInt("isFemale");
        personDetailInfo.iIsFriend = _jsonObject.optInt("iIsFriend");
        personDetailInfo.strZone = _jsonObject.optString("strZone");
        personDetailInfo.iCanTalkDirectly = _jsonObject.optInt("iCanTalkDirectly");
        personDetailInfo.iAge = _jsonObject.optInt("iAge");
        return personDetailInfo;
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

    public int getiIsFriend() {
        return iIsFriend;
    }

    public void setiIsFriend(int iIsFriend) {
        this.iIsFriend = iIsFriend;
    }

    public String getStrZone() {
        return strZone;
    }

    public void setStrZone(String strZone) {
        this.strZone = strZone;
    }

    public int getiCanTalkDirectly() {
        return iCanTalkDirectly;
    }

    public void setiCanTalkDirectly(int iCanTalkDirectly) {
        this.iCanTalkDirectly = iCanTalkDirectly;
    }

    public int getiAge() {
        return iAge;
    }

    public void setiAge(int iAge) {
        this.iAge = iAge;
    }

}
