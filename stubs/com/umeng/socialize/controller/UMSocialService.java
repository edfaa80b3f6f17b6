// Stand-in for the Umeng share SDK's UMSocialService: keeps the share content and shows it with
// the offered platforms in a plain dialog; nothing is sent anywhere.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> media = new HashMap<SHARE_MEDIA, BaseShareContent>();
	private final Map<SHARE_MEDIA, String> webSites = new HashMap<SHARE_MEDIA, String>();
	private String shareContent;
	private UMImage shareImage;
	private String appWebSite;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	/** Content for one platform, replacing the earlier one for that platform. */
	public void setShareMedia(BaseShareContent content) {
		media.put(content.getTargetPlatform(), content);
	}

	public void setAppWebSite(String appWebSite) {
		this.appWebSite = appWebSite;
	}

	public void setAppWebSite(SHARE_MEDIA platform, String appWebSite) {
		webSites.put(platform, appWebSite);
	}

	/** Shows a dialog "分享" listing the share text and, per offered platform, title and link. */
	public void openShare(Activity activity, boolean forceLogin) {
		StringBuilder text = new StringBuilder();
		if (shareContent != null) {
			text.append("内容：").append(shareContent).append("\n");
		}
		if (appWebSite != null) {
			text.append("网址：").append(appWebSite).append("\n");
		}
		List<SHARE_MEDIA> platforms = config.offered(UMServiceFactory.getAddedPlatforms());
		text.append("平台：");
		if (platforms.isEmpty()) {
			text.append("无");
		}
		for (SHARE_MEDIA platform : platforms) {
			text.append("\n").append(platform).append("：");
			BaseShareContent content = media.get(platform);
			if (content != null) {
				text.append(content.getTitle()).append(" — ").append(content.getShareContent())
						.append(" — ").append(content.getTargetUrl());
			} else {
				String site = webSites.containsKey(platform) ? webSites.get(platform) : appWebSite;
				text.append(shareContent).append(" — ").append(site);
			}
		}
		new AlertDialog.Builder(activity)
				.setTitle("分享")
				.setMessage(text.toString())
				.setPositiveButton("关闭", null)
				.show();
	}
}
