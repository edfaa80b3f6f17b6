// Stand-in for RongCloud IMLib 2.x's ImageMessage: a picture chat message body, local and/or
// remote.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

	private final Uri localUri;
	private final Uri remoteUri;

	public ImageMessage(Uri localUri, Uri remoteUri) {
		this.localUri = localUri;
		this.remoteUri = remoteUri;
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}
}
