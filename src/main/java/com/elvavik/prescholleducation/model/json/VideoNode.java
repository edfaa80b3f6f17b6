/*
 * Holds connection and display settings for one video source: addresses, ports, account, password,
 * mode, a link string and a preview picture link. Two address fields (videoIP and ip) and two port
 * fields (port as a String and videoport as an int) exist side by side, each with its own
 * accessors, and nothing keeps them in step. No field has an initialiser, so strings start null
 * and ints zero.
 */
package com.elvavik.prescholleducation.model.json;

public class VideoNode {
	private String videoIP;
	private String name;
	/**
	 * The pan-tilt and voice capabilities are strings rather than booleans, so callers compare
	 * text.
	 */
	private String canyuntai;
	private String canvoice;
	private String port;
	private int videotype;
	private int videoid;
	private int videoport;
	private String videoaccount;
	private String videopass;
	private String mode;
	private String videolinkstr;
	/**
	 * The picture link is separate from videolinkstr, and each is set and read independently.
	 */
	private String videoPictureHttpLink;
	private String ip;
		
	public int getVideotype() {
		return videotype;
	}
	public void setVideotype(int videotype) {
		this.videotype = videotype;
	}

	public int getVideoid() {
		return videoid;
	}
	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}
	
	public String getVideoIP() {
		return videoIP;
	}
	public void setVideoIP(String videoIP) {
		this.videoIP = videoIP;
	}
	
	public int getVideoport() {
		return videoport;
	}
	/**
	 * Setting videoport leaves port unchanged, so code reading the string port must set it
	 * separately.
	 */
	public void setVideoport(int videoport) {
		this.videoport = videoport;
	}
	public String getVideoaccount() {
		return videoaccount;
	}
	public void setVideoaccount(String videoaccount) {
		this.videoaccount = videoaccount;
	}
	public String getVideopass() {
		return videopass;
	}
	public void setVideopass(String videopass) {
		this.videopass = videopass;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
		
	public String getVideoPictureHttpLink() {
		return videoPictureHttpLink;
	}
	public void setVideoPictureHttpLink(String videoPictureHttpLink) {
		this.videoPictureHttpLink = videoPictureHttpLink;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public String getVideolinkstr() {
		return videolinkstr;
	}
	public void setVideolinkstr(String videolinkstr) {
		this.videolinkstr = videolinkstr;
	}
	public String getCanyuntai() {
		return canyuntai;
	}
	public void setCanyuntai(String canyuntai) {
		this.canyuntai = canyuntai;
	}
	public String getCanvoice() {
		return canvoice;
	}
	public void setCanvoice(String canvoice) {
		this.canvoice = canvoice;
	}
	public String getIp() {
		return ip;
	}
	/**
	 * setIp writes only ip, so code that reads getVideoIP will not see the value.
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
}
