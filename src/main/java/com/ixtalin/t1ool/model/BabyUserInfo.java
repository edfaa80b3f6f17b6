package com.ixtalin.t1ool.model;

/**
 * Nick name and avatar of a chat user.
 */
public class BabyUserInfo {

	private String nick;
	private String url;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
