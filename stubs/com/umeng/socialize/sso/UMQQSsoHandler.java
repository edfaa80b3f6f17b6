// Stand-in for the Umeng share SDK's UMQQSsoHandler: adds QQ to the share panel.
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Context context, String appId, String appKey) {
		super(context, appId, appKey);
	}

	@Override
	protected SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.QQ;
	}
}
