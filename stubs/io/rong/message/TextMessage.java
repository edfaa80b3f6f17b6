// Stand-in for RongCloud IMLib 2.x's TextMessage: a text chat message body.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

	private final String content;

	public TextMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
