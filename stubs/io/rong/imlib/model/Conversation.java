// Stand-in for RongCloud IMLib 2.x's Conversation: only its conversation types.
package io.rong.imlib.model;

public class Conversation {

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
	}
}
