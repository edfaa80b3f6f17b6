// Stand-in for the Umeng share SDK's UMServiceFactory: one share service per descriptor, and
// the platforms the SSO handlers have added (shared by all services).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();
	private static final List<SHARE_MEDIA> addedPlatforms = new ArrayList<SHARE_MEDIA>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			services.put(descriptor, service);
		}
		return service;
	}

	/** Called by the handlers' addToSocialSDK. */
	public static synchronized void addPlatform(SHARE_MEDIA platform) {
		if (!addedPlatforms.contains(platform)) {
			addedPlatforms.add(platform);
		}
	}

	static synchronized List<SHARE_MEDIA> getAddedPlatforms() {
		return new ArrayList<SHARE_MEDIA>(addedPlatforms);
	}
}
