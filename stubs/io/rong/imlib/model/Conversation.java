// Stand-in for RongCloud IMLib 2.x's Conversation: a conversation's type, target and title, and
// the messages that were sent in it (the stand-in keeps them in memory).
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	private final ConversationType conversationType;
	private final String targetId;
	private String conversationTitle;
	private final List<Message> messages = new ArrayList<Message>();

	public Conversation(ConversationType conversationType, String targetId, String conversationTitle) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.conversationTitle = conversationTitle;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}

	public void setConversationTitle(String conversationTitle) {
		this.conversationTitle = conversationTitle;
	}

	public List<Message> getMessages() {
		return messages;
	}

	/** The last message, or null. */
	public Message getLatestMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public enum ConversationType {
		PRIVATE("private"), GROUP("group"), DISCUSSION("discussion"), SYSTEM("system");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		/** The type's name as used in rong:// uris. */
		public String getName() {
			return name;
		}

		/** The type with this name, or null. */
		public static ConversationType fromName(String name) {
			for (ConversationType t : values()) {
				if (t.name.equals(name)) {
					return t;
				}
			}
			return null;
		}
	}
}
