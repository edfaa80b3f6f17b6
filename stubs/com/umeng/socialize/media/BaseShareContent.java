// Stand-in for the Umeng share SDK's per-platform share content: title, text, picture and links.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

	private String title;
	private String shareContent;
	private String targetUrl;
	private String appWebSite;
	private UMImage shareImage;

	/** The platform this content is for. */
	public abstract SHARE_MEDIA getTargetPlatform();

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setAppWebSite(String appWebSite) {
		this.appWebSite = appWebSite;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
