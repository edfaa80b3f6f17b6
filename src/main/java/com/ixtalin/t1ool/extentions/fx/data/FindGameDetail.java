/*
 * Holds the detail of one game video: the poster's id, gender, name, school and avatar, the
 * video's preview picture, description and link, its publish time and comment count, and whether
 * it can be played. The response's ret and info are kept on the same object. Unlike the list
 * classes, createProfile does not check ret or throw on failure, so callers must read getRet
 * themselves. Each field is read with an opt lookup, so a missing key gives an empty string or 0
 * instead of an error.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import org.json.JSONException;
import org.json.JSONObject;

public class FindGameDetail {
	private String ret = "";
	private String info = "";
	private int iGameVideoID;// 视频ID
	private int iUserid;// 发表者ID
	private int iXingbie;// 发表者性别
	private String strUserName;// 发表者昵称
	private String strUserSchool;// 发表者学校
	private String strUserpicLink;// 发表者头像
	private String strVideoPicLink;// 视频预览图URL
	private String strVideoDes;// 视频描述
	private String strVideoLink;// 视频URL
	private String strPublishTime;// 发表时间
	private int iCommentSum;// 评论总数
	/**
	 * Starts at 1, but createProfile sets it to 0 when the key iCanplay is missing, so a response
	 * without that key parses as not playable.
	 */
	public int iCanplay =1;//1为可以播放，0为不能播放
	/**
	 * Text to show when the video cannot be played; an empty string when the key is missing.
	 */
	public String iCanNotplayHint="";//不可播放原因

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
	 * No lookup here can throw, so the declared JSONException is never raised and a failed
	 * response still returns an object.
	 */
	public static FindGameDetail createProfile(JSONObject jsonObject) throws JSONException {
		FindGameDetail findGameDetail = new FindGameDetail();
		findGameDetail.ret = jsonObject.optString("ret");
		findGameDetail.info = jsonObject.optString("info");
		findGameDetail.strUserName = jsonObject.optString("strUserName");
		findGameDetail.strUserSchool = jsonObject.optString("strUserSchool");
		// The key is strUserpicLink with a lowercase p, unlike strUserPicLink in FindGameComment;
		// each must match its response exactly or reads as empty.
		findGameDetail.strUserpicLink = jsonObject.optString("strUserpicLink");
		findGameDetail.strVideoPicLink = jsonObject.optString("strVideoPicLink");
		findGameDetail.strVideoDes = jsonObject.optString("strVideoDes");
		findGameDetail.strVideoLink = jsonObject.optString("strVideoLink");
		findGameDetail.strPublishTime = jsonObject.optString("strPublishTime");
		findGameDetail.iCommentSum = jsonObject.optInt("iCommentSum");
		findGameDetail.iUserid = jsonObject.optInt("iUserid");
		findGameDetail.iGameVideoID = jsonObject.optInt("iGameVideoID");
		findGameDetail.iXingbie = jsonObject.optInt("iXingbie");
		// A missing key reads as 0 here and overrides the field default of 1.
		findGameDetail.iCanplay = jsonObject.optInt("iCanplay");
		findGameDetail.iCanNotplayHint=jsonObject.optString("iCanNotplayHint");
		return findGameDetail;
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

	public int getiGameVideoID() {
		return iGameVideoID;
	}

	public void setiGameVideoID(int iGameVideoID) {
		this.iGameVideoID = iGameVideoID;
	}

	public int getiUserid() {
		return iUserid;
	}

	public void setiUserid(int iUserid) {
		this.iUserid = iUserid;
	}

	public int getiXingbie() {
		return iXingbie;
	}

	public void setiXingbie(int iXingbie) {
		this.iXingbie = iXingbie;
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

	public String getStrUserpicLink() {
		return strUserpicLink;
	}

	public void setStrUserpicLink(String strUserpicLink) {
		this.strUserpicLink = strUserpicLink;
	}

	public String getStrVideoPicLink() {
		return strVideoPicLink;
	}

	public void setStrVideoPicLink(String strVideoPicLink) {
		this.strVideoPicLink = strVideoPicLink;
	}

	public String getStrVideoDes() {
		return strVideoDes;
	}

	public void setStrVideoDes(String strVideoDes) {
		this.strVideoDes = strVideoDes;
	}

	public String getStrVideoLink() {
		return strVideoLink;
	}

	public void setStrVideoLink(String strVideoLink) {
		this.strVideoLink = strVideoLink;
	}

	public String getStrPublishTime() {
		return strPublishTime;
	}

	public void setStrPublishTime(String strPublishTime) {
		this.strPublishTime = strPublishTime;
	}

	public int getiCommentSum() {
		return iCommentSum;
	}

	public void setiCommentSum(int iCommentSum) {
		this.iCommentSum = iCommentSum;
	}

	/**
	 * Leaves out iCanplay and iCanNotplayHint.
	 */
	@Override
	public String toString() {
		return "FindGameDetail{" + "ret='" + ret + '\'' + ", info='" + info + '\'' + ", iGameVideoID=" + iGameVideoID
				+ ", iUserid=" + iUserid + ", iXingbie=" + iXingbie + ", strUserName='" + strUserName + '\''
				+ ", strUserSchool='" + strUserSchool + '\'' + ", strUserpicLink='" + strUserpicLink + '\''
				+ ", strVideoPicLink='" + strVideoPicLink + '\'' + ", strVideoDes='" + strVideoDes + '\''
				+ ", strVideoLink='" + strVideoLink + '\'' + ", strPublishTime='" + strPublishTime + '\''
				+ ", iCommentSum=" + iCommentSum + '}';
	}
}
