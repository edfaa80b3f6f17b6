/*
 * Serializable carrier for a ret/info result pair, two descriptive strings, two int amounts and
 * two remaining totals. Each field starts as an empty string or zero, so a freshly built instance
 * holds no nulls. Fields are public and also reachable through accessors that read and write the
 * same state.
 */
package com.elvavik.prescholleducation.model.json;

import java.io.Serializable;

public class FlagNode implements Serializable{

	private static final long serialVersionUID = 1L;

	public String ret = "";

	public String info = "";

	public String pricedes = "";

	public String scoredes = "";

	/**
	 * The int amounts sit apart from the description strings, and nothing keeps each number and
	 * its text in step.
	 */
	public int iPrice = 0;

	public int iScore = 0;

	public int myleftflagsum = 0;
	
	public int myleftscoresum = 0;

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

	public String getPricedes() {
		return pricedes;
	}

	public void setPricedes(String pricedes) {
		this.pricedes = pricedes;
	}

	public String getScoredes() {
		return scoredes;
	}

	public void setScoredes(String scoredes) {
		this.scoredes = scoredes;
	}

	/**
	 * Accessor names keep the lower-case i of the field, so callers must use getiPrice and
	 * setiPrice exactly as spelled.
	 */
	public int getiPrice() {
		return iPrice;
	}

	public void setiPrice(int iPrice) {
		this.iPrice = iPrice;
	}

	public int getiScore() {
		return iScore;
	}

	public void setiScore(int iScore) {
		this.iScore = iScore;
	}

	public int getMyleftflagsum() {
		return myleftflagsum;
	}

	public void setMyleftflagsum(int myleftflagsum) {
		this.myleftflagsum = myleftflagsum;
	}

	public int getMyleftscoresum() {
		return myleftscoresum;
	}

	public void setMyleftscoresum(int myleftscoresum) {
		this.myleftscoresum = myleftscoresum;
	}

	
}
