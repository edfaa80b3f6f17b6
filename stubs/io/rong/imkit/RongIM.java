// Stand-in for RongCloud IMKit 2.x's RongIM: no chat server; connect answers on the main
// looper, the listeners and providers are kept, and sendMessage passes a message through the
// registered OnSendMessageListener.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	private static RongIM instance;

	private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
	private static UserInfoProvider userInfoProvider;
	private static GroupInfoProvider groupInfoProvider;
	private static ConversationBehaviorListener conversationBehaviorListener;

	private final RongIMClient client = new RongIMClient();
	private OnSendMessageListener sendMessageListener;

	private RongIM() {
	}

	/** Creates the instance and the RongContext once. */
	public static void init(Context context) {
		if (instance == null) {
			RongContext.init(context);
			instance = new RongIM();
		}
	}

	/** The instance, or null before init. */
	public static RongIM getInstance() {
		return instance;
	}

	/**
	 * There is no token service: a non-empty token is accepted and stands for the user id,
	 * an empty or null one is refused. The answer comes on the main looper.
	 */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					callback.onTokenIncorrect();
				} else {
					callback.onSuccess(token);
				}
			}
		});
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		receiveMessageListener = listener;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
		groupInfoProvider = provider;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	public RongIMClient getRongIMClient() {
		return client;
	}

	/**
	 * Sends a message the way the chat screen does: the registered OnSendMessageListener's
	 * onSend may change it or block it (null), then onSent is told (null error code = sent).
	 *
	 * @return the message that got through, or null when it was blocked
	 */
	public Message sendMessage(Message message) {
		OnSendMessageListener listener = sendMessageListener;
		Message sent = listener == null ? message : listener.onSend(message);
		if (sent != null && listener != null) {
			listener.onSent(sent, null);
		}
		return sent;
	}

	public enum SentMessageErrorCode {
		UNKNOWN, NOT_IN_GROUP, NOT_IN_DISCUSSION, REJECTED_BY_BLACKLIST
	}

	public interface ConversationBehaviorListener {

		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLongClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);
	}

	public interface UserInfoProvider {

		UserInfo getUserInfo(String userId);
	}

	public interface GroupInfoProvider {

		Group getGroupInfo(String groupId);
	}

	public interface OnSendMessageListener {

		/** @return the message to send, or null to block it */
		Message onSend(Message message);

		boolean onSent(Message message, SentMessageErrorCode errorCode);
	}
}
