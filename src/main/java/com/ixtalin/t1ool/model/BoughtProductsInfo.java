/*
 * Holds one purchased item parsed from a JSON object: identifiers, name, picture, price, times,
 * descriptive text, links and several int flags. createProfile fills every field from JSON in one
 * pass, and all other access goes through the getters and setters. The class keeps no rules of its
 * own beyond its starting defaults.
 */
package com.ixtalin.t1ool.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BoughtProductsInfo{
	private int iUniqueSign;
	private String strName;
	private String strPicLink;
	/**
	 * The price is held as a whole int.
	 */
	private int iBuyPrice;
	private String strBuyTime;
	private String strItemsequence;
	private String strProductUid;
	private String strDeadLine;
	private String strDes;
	private String strWuliuSequence;
	private int isCanGiveComment;
	/**
	 * Held as an int despite its prefix; the JSON value is read with optInt.
	 */
	private int strUseMethed;
	private String newhintinfo;
	private String strAppInsideUrl;
	private String strAppOutsideDownloadUrl;
	private int isCanRenewal;
	
	/**
	 * Starting values: iUniqueSign 10110, isCanGiveComment and isCanRenewal 1, strUseMethed and
	 * iBuyPrice 0, and all strings empty, so no field is null.
	 */
	public BoughtProductsInfo(){
	
		iUniqueSign = 10110;
		strName = "";
		strPicLink = "";
		iBuyPrice = 0;
		strBuyTime = "";
		strItemsequence = "";
		strProductUid = "";
		strDeadLine = "";
		strDes = "";
		strWuliuSequence = "";
		isCanGiveComment = 1;
		strUseMethed = 0;
		newhintinfo = "";
		strAppInsideUrl = "";
		strAppOutsideDownloadUrl = "";
		isCanRenewal = 1;
	}
		
	/**
	 * Each field is taken from the key of the same name. optInt returns 0 for an absent or
	 * non-numeric key, so the constructor's non-zero defaults do not survive parsing. For example,
	 * an object without iUniqueSign yields 0, not 10110, and one without isCanRenewal yields 0,
	 * not 1. optString gives "" for a missing key. These opt calls return defaults instead of
	 * throwing.
	 */
	public static BoughtProductsInfo createProfile(JSONObject tmpjObj) throws JSONException{
		BoughtProductsInfo mBoughtProductsInfo = new BoughtProductsInfo();
		mBoughtProductsInfo.iUniqueSign = tmpjObj.optInt("iUniqueSign");
		mBoughtProductsInfo.strName = tmpjObj.optString("strName");
		mBoughtProductsInfo.strPicLink = tmpjObj.optString("strPicLink");
		mBoughtProductsInfo.iBuyPrice = tmpjObj.optInt("iBuyPrice");
		mBoughtProductsInfo.strBuyTime = tmpjObj.optString("strBuyTime");
		mBoughtProductsInfo.strItemsequence = tmpjObj.optString("strItemsequence");
		mBoughtProductsInfo.strProductUid = tmpjObj.optString("strProductUid");
		mBoughtProductsInfo.strDeadLine = tmpjObj.optString("strDeadLine");
		mBoughtProductsInfo.strDes = tmpjObj.optString("strDes");
		mBoughtProductsInfo.strWuliuSequence = tmpjObj.optString("strWuliuSequence");
		mBoughtProductsInfo.isCanGiveComment = tmpjObj.optInt("isCanGiveComment");
		mBoughtProductsInfo.strUseMethed = tmpjObj.optInt("strUseMethed");
		mBoughtProductsInfo.newhintinfo = tmpjObj.optString("newhintinfo");
		mBoughtProductsInfo.strAppInsideUrl = tmpjObj.optString("strAppInsideUrl");
		mBoughtProductsInfo.strAppOutsideDownloadUrl = tmpjObj.optString("strAppOutsideDownloadUrl");
		mBoughtProductsInfo.isCanRenewal = tmpjObj.optInt("isCanRenewal");
				
		return mBoughtProductsInfo;	

	}
		
	public int getiUniqueSign() {
		return iUniqueSign;
	}

	public void setiUniqueSign(int iUniqueSign) {
		this.iUniqueSign = iUniqueSign;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}
	public String getStrPicLink() {
		return strPicLink;
	}

	public void setStrPicLink(String strPicLink) {
		this.strPicLink = strPicLink;
	}

	public int getiBuyPrice() {
		return iBuyPrice;
	}

	public void setiBuyPrice(int iBuyPrice) {
		this.iBuyPrice = iBuyPrice;
	}

	public String getStrBuyTime() {
		return strBuyTime;
	}

	public void setStrBuyTime(String strBuyTime) {
		this.strBuyTime = strBuyTime;
	}

	public String getStrItemsequence() {
		return strItemsequence;
	}

	public void setStrItemsequence(String strItemsequence) {
		this.strItemsequence = strItemsequence;
	}

	public String getStrProductUid() {
		return strProductUid;
	}

	public void setStrProductUid(String strProductUid) {
		this.strProductUid = strProductUid;
	}

	public String getStrDeadLine() {
		return strDeadLine;
	}

	public void setStrDeadLine(String strDeadLine) {
		this.strDeadLine = strDeadLine;
	}

	public String getStrDes() {
		return strDes;
	}

	public void setStrDes(String strDes) {
		this.strDes = strDes;
	}

	public String getStrWuliuSequence() {
		return strWuliuSequence;
	}

	public void setStrWuliuSequence(String strWuliuSequence) {
		this.strWuliuSequence = strWuliuSequence;
	}

	public int getIsCanGiveComment() {
		return isCanGiveComment;
	}

	/**
	 * The parameter name differs from the field, but the value goes to isCanGiveComment.
	 */
	public void setIsCanGiveComment(int isCanComment) {
		this.isCanGiveComment = isCanComment;
	}

	public int getStrUseMethed() {
		return strUseMethed;
	}

	public void setStrUseMethed(int strUseMethed) {
		this.strUseMethed = strUseMethed;
	}
	public String getNewhintinfo() {
		return newhintinfo;
	}

	public void setNewhintinfo(String newhintinfo) {
	}

	public String getStrAppInsideUrl() {
		return strAppInsideUrl;
	}

	public void setStrAppInsideUrl(String strAppInsideUrl) {
		this.strAppInsideUrl = strAppInsideUrl;
	}

	public String getStrAppOutsideDownloadUrl() {
		return strAppOutsideDownloadUrl;
	}

	public void setStrAppOutsideDownloadUrl(String strAppOutsideDownloadUrl) {
		this.strAppOutsideDownloadUrl = strAppOutsideDownloadUrl;
	}
	
	public int getIsCanRenewal() {
		return isCanRenewal;
	}

	public void setIsCanRenewal(int isCanRenewal) {
		this.isCanRenewal = isCanRenewal;
	}
}
