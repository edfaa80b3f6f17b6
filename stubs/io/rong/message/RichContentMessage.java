// Stand-in for RongCloud IMLib 2.x's RichContentMessage: a rich chat message body; only its
// picture url is read.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {

	private final String imgUrl;

	public RichContentMessage(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
