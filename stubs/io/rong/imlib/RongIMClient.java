// Stand-in for RongCloud IMLib 2.x's RongIMClient: the callback and listener types of the chat
// client; quitGroup forgets the group's conversation locally.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {

	public enum ErrorCode {
		UNKNOWN, NOT_CONNECTED, RC_NET_UNAVAILABLE
	}

	/** Leaves the group's chat: its conversation is emptied (so it leaves the list), then onSuccess. */
	public void quitGroup(String groupId, OperationCallback callback) {
		io.rong.imkit.RongIM.getConversation(Conversation.ConversationType.GROUP, groupId, "").getMessages().clear();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public static abstract class OperationCallback {

		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class ConnectCallback {

		/** @param userId the id of the user now connected */
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}

	public interface ConnectionStatusListener {

		enum ConnectionStatus {
			CONNECTED, CONNECTING, DISCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus connectionStatus);
	}

	public interface OnReceiveMessageListener {

		/** @param left how many more received messages follow this one */
		boolean onReceived(Message message, int left);
	}
}
