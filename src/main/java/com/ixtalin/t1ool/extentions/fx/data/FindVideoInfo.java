/*
 * Holds the video upload settings a server reply describes: status and info strings, upload and
 * download info, a server address, a login name and password, and a video length in seconds.
 * Instances come either from the three-argument constructor, which sets just the server address
 * and login, or from createProfile, which reads every field from JSON. Unlike the list classes,
 * createProfile does not check "ret", so callers must inspect getRet() themselves.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import org.json.JSONException;
import org.json.JSONObject;

public class FindVideoInfo {

    private String ret="";
    private  String info="";
    private  String infoOther="";
    private  String  infoFileUpload="";
    private  String infoFileDownload="";
    private String videoServerIP="";
    private String ftpuser="";
    private String ftppass="";
    /**
     * The default of 8 applies only to objects made by a constructor; createProfile replaces it.
     */
    private  int videoseconds=8;


    public FindVideoInfo()
    {
    }
    /**
     * Leaves ret, info and the upload and download strings at "", and videoseconds at 8.
     */
    public FindVideoInfo(String ip,String user,String pass)
    {
        this.videoServerIP =  ip;
        this.ftpuser = user;
        this.ftppass = pass;
    }
    /**
     * Reads all nine fields independently, so missing keys become "" or 0 and never throw, even
     * though the signature declares JSONException.
     */
    public static FindVideoInfo createProfile(JSONObject jsonObject) throws JSONException
    {
        FindVideoInfo info = new FindVideoInfo();
        info.ret = jsonObject.optString("ret");
        info.info = jsonObject.optString("info");
        info.infoOther = jsonObject.optString("infoOther");
        info.infoFileUpload = jsonObject.optString("infoFileUpload");
        info.infoFileDownload = jsonObject.optString("infoFileDownload");
        info.videoServerIP=jsonObject.optString("videoServerIP");
        info.ftpuser = jsonObject.optString("ftpuser");
        info.ftppass= jsonObject.optString("ftppass");
        // An absent "videoseconds" key gives 0 through optInt, not the field default of 8. For
        // example, a reply holding only "ret" yields getVideoseconds() == 0.
        info.videoseconds = jsonObject.optInt("videoseconds");
        return  info;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfoOther() {
        return infoOther;
    }

    public void setInfoOther(String infoOther) {
        this.infoOther = infoOther;
    }

    public String getInfoFileUpload() {
        return infoFileUpload;
    }

    public void setInfoFileUpload(String infoFileUpload) {
        this.infoFileUpload = infoFileUpload;
    }

    public String getInfoFileDownload() {
        return infoFileDownload;
    }

    public void setInfoFileDownload(String infoFileDownload) {
        this.infoFileDownload = infoFileDownload;
    }

    public String getVideoServerIP() {
        return videoServerIP;
    }

    public void setVideoServerIP(String videoServerIP) {
        this.videoServerIP = videoServerIP;
    }

    public String getFtpuser() {
        return ftpuser;
    }

    public void setFtpuser(String ftpuser) {
        this.ftpuser = ftpuser;
    }

    public String getFtppass() {
        return ftppass;
    }

    public void setFtppass(String ftppass) {
        this.ftppass = ftppass;
    }

    public int getVideoseconds() {
        return videoseconds;
    }

    public void setVideoseconds(int videoseconds) {
        this.videoseconds = videoseconds;
    }

    @Override
    public String toString() {
        return "FindVideoInfo{" +
                "infoFileUpload='" + infoFileUpload + '\'' +
                ", infoFileDownload='" + infoFileDownload + '\'' +
                ", videoServerIP='" + videoServerIP + '\'' +
                ", ftpuser='" + ftpuser + '\'' +
                ", ftppass='" + ftppass + '\'' +
                ", videoseconds=" + videoseconds +
                '}';
    }
}
