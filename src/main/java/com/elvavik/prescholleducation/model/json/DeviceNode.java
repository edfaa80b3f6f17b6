/*
 * Plain holder for a device's number, name, quota, longitude, latitude and sign. All are strings
 * with no initialiser, parsing or validation.
 */
package com.elvavik.prescholleducation.model.json;

public class DeviceNode {
	private String number;		//编号
	private String name;		//名字
	private String quato;		//配额
	/**
	 * Coordinates are kept as text, so callers must parse them before any numeric use, and they
	 * stay null until set.
	 */
	private String jingdu;		//经度
	private String weidu;		//纬度
	private String sign;		//标志
	

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuato() {
		return quato;
	}

	public void setQuato(String quato) {
		this.quato = quato;
	}

	public String getJingdu() {
		return jingdu;
	}

	/**
	 * The parameter is named longitude and is stored in jingdu; setWeidu likewise stores its
	 * latitude parameter in weidu.
	 */
	public void setJingdu(String longitude) {
		this.jingdu = longitude;
	}

	public String getWeidu() {
		return weidu;
	}

	public void setWeidu(String latitude) {
		this.weidu = latitude;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
