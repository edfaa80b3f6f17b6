// Stand-in for the Umeng share SDK's QZoneSsoHandler: adds QQ Zone to the share panel.
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Context context, String appId, String appKey) {
		super(context, appId, appKey);
	}

	@Override
	protected SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.QZONE;
	}
}
