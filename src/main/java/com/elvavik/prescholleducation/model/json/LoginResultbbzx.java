/*
 * Plain holder for a login result: ret and info strings followed by four groups of fields, with no
 * initialisers, so strings start null and ints zero. Each group has an int is-flag and an int
 * count, and three of the groups also have a string named which.
 */
package com.elvavik.prescholleducation.model.json;

public class LoginResultbbzx {
	
	private String ret;
	private String info;
	/**
	 * The zfb group has only a flag and a count, while the cp, jfq and sp groups each add a which
	 * string.
	 */
	private int iszfb;
	private int zfbnum;
	private int iscp;
	private int cpnum;
	private String cpwhich;
	private int isjfq;
	private int jfqnum;
	private String jfqwhich;
	private int issp;
	private int spnum;
	private String spwhich;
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
	public int getIszfb() {
		return iszfb;
	}
	public void setIszfb(int iszfb) {
		this.iszfb = iszfb;
	}
	public int getZfbnum() {
		return zfbnum;
	}
	public void setZfbnum(int zfbnum) {
		this.zfbnum = zfbnum;
	}
	public int getIscp() {
		return iscp;
	}
	public void setIscp(int iscp) {
		this.iscp = iscp;
	}
	public int getCpnum() {
		return cpnum;
	}
	public void setCpnum(int cpnum) {
		this.cpnum = cpnum;
	}
	public String getCpwhich() {
		return cpwhich;
	}
	public void setCpwhich(String cpwhich) {
		this.cpwhich = cpwhich;
	}
	public int getIsjfq() {
		return isjfq;
	}
	public void setIsjfq(int isjfq) {
		this.isjfq = isjfq;
	}
	public int getJfqnum() {
		return jfqnum;
	}
	public void setJfqnum(int jfqnum) {
		this.jfqnum = jfqnum;
	}
	public String getJfqwhich() {
		return jfqwhich;
	}
	public void setJfqwhich(String jfqwhich) {
		this.jfqwhich = jfqwhich;
	}
	public int getIssp() {
		return issp;
	}
	public void setIssp(int issp) {
		this.issp = issp;
	}
	public int getSpnum() {
		return spnum;
	}
	public void setSpnum(int spnum) {
		this.spnum = spnum;
	}
	public String getSpwhich() {
		return spwhich;
	}
	public void setSpwhich(String spwhich) {
		this.spwhich = spwhich;
	}
	
	
}
