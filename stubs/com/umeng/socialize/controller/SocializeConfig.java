// Stand-in for the Umeng share SDK's share-panel config (UMSocialService.getConfig()): which
// platforms the panel offers and in what order.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	private List<SHARE_MEDIA> platforms;
	private List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(platforms));
	}

	public void setPlatformOrder(SHARE_MEDIA... order) {
		this.order = new ArrayList<SHARE_MEDIA>(Arrays.asList(order));
	}

	/** The offered platforms among the given ones, ordered; all given ones when none were set. */
	List<SHARE_MEDIA> offered(List<SHARE_MEDIA> available) {
		List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA media : order) {
			if (available.contains(media) && (platforms == null || platforms.contains(media))) {
				list.add(media);
			}
		}
		for (SHARE_MEDIA media : available) {
			if (!list.contains(media) && (platforms == null || platforms.contains(media))) {
				list.add(media);
			}
		}
		return list;
	}
}
