/*
 * Holds one game video entry: IDs, picture links, uploader name and school, description, publish
 * time, a playability flag and its hint text. createProfile is the parser used by both
 * FindGameInfo and FindGameVideoInfoList. It reads every field with optInt or optString, so absent
 * keys never throw and instead yield 0 or an empty string.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import org.json.JSONException;
import org.json.JSONObject;

public class FindGameVideoInfo {

    private  int iGameVideoID;
    private  String strVideoPicLink;
    private  String strUserName;
    private  String strUserSchool;
    private  String strVideoDes;
    private  String strPublishTime;
    private  int iXingbie;
    private  String strPersonPicLink;
    private  int iUserid;
    /**
     * The initial value 1 holds only for objects built with new and never parsed, because
     * createProfile overwrites it.
     */
    private int iCanplay=1;                                        //是否可以观看
    private String iCanNotplayHint="";                             //不能观看提示

    public int getiCanplay() {
        return iCanplay;
    }

    public void setiCanplay(int iCanplay) {
        this.iCanplay = iCanplay;
    }

    public String getiCanNotplayHint() {
        return iCanNotplayHint;
    }

    public void setiCanNotplayHint(String iCanNotplayHint) {
        this.iCanNotplayHint = iCanNotplayHint;
    }

    /**
     * Each key is read independently, so a reply missing some keys still yields an object. Callers
     * cannot tell an absent number from a real 0.
     */
    public  static  FindGameVideoInfo createProfile(JSONObject jsonObject) throws JSONException
    {
        FindGameVideoInfo info = new FindGameVideoInfo();
        info.iGameVideoID = jsonObject.optInt("iGameVideoID");
        info.iXingbie = jsonObject.optInt("iXingbie");
        info.strVideoPicLink = jsonObject.optString("strVideoPicLink");
        info.strUserName = jsonObject.optString("strUserName");
        info.strPersonPicLink= jsonObject.optString("strPersonPicLink");
        info.strUserSchool = jsonObject.optString("strUserSchool");
        info.strVideoDes = jsonObject.optString("strVideoDes");
        info.strPublishTime = jsonObject.optString("strPublishTime");
        info.iUserid = jsonObject.optInt("iUserid");
        // When "iCanplay" is absent, optInt returns 0, so a parsed entry reports 0 rather than the
        // field's initial 1. For example, an object without that key gives getiCanplay() == 0.
        info.iCanplay = jsonObject.optInt("iCanplay");
        // An absent hint likewise becomes "", which matches the field's initial value.
        info.iCanNotplayHint = jsonObject.optString("iCanNotplayHint");
        return  info;
    }
    public int getiGameVideoID() {
        return iGameVideoID;
    }

    public void setiGameVideoID(int iGameVideoID) {
        this.iGameVideoID = iGameVideoID;
    }

    public String getStrVideoPicLink() {
        return strVideoPicLink;
    }

    public void setStrVideoPicLink(String strVideoPicLink) {
        this.strVideoPicLink = strVideoPicLink;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    public String getStrUserSchool() {
        return strUserSchool;
    }

    public void setStrUserSchool(String strUserSchool) {
        this.strUserSchool = strUserSchool;
    }

    public String getStrVideoDes() {
        return strVideoDes;
    }

    public void setStrVideoDes(String strVideoDes) {
        this.strVideoDes = strVideoDes;
    }

    public String getStrPublishTime() {
        return strPublishTime;
    }

    public void setStrPublishTime(String strPublishTime) {
        this.strPublishTime = strPublishTime;
    }

    public int getiXingbie() {
        return iXingbie;
    }

    public void setiXingbie(int iXingbie) {
        this.iXingbie = iXingbie;
    }

    public String getStrPersonPicLink() {
        return strPersonPicLink;
    }

    public void setStrPersonPicLink(String strPersonPicLink) {
        this.strPersonPicLink = strPersonPicLink;
    }

    public int getiUserid() {
        return iUserid;
    }

    public void setiUserid(int iUserid) {
        this.iUserid = iUserid;
    }
}
