// Stand-in for the Umeng share SDK's platform handler base: addToSocialSDK adds the handler's
// platform to the share panel. The app ids and keys are kept but not used.
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public abstract class UMSsoHandler {

	private final String appId;
	private final String appKey;

	protected UMSsoHandler(Context context, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/** The platform this handler adds. */
	protected abstract SHARE_MEDIA getPlatform();

	public void addToSocialSDK() {
		UMServiceFactory.addPlatform(getPlatform());
	}
}
