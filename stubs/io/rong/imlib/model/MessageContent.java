// Stand-in for RongCloud IMLib 2.x's MessageContent: the base of every message body, with the
// sender's user info when the body carries it.
package io.rong.imlib.model;

public abstract class MessageContent {

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
