// Stand-in for RongCloud IMLib 2.x's Message: a chat message, its sender and its content.
package io.rong.imlib.model;

public class Message {

	private final String senderUserId;
	private final MessageContent content;

	public Message(String senderUserId, MessageContent content) {
		this.senderUserId = senderUserId;
		this.content = content;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public MessageContent getContent() {
		return content;
	}
}
