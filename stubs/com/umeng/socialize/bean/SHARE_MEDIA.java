// Stand-in for the Umeng share SDK's SHARE_MEDIA: the share platforms, with the names the
// stand-in share panel shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), SINA("新浪微博"), TENCENT("腾讯微博");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
