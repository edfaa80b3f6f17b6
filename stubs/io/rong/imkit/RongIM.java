// Stand-in for RongCloud IMKit 2.x's RongIM: no chat server; connect answers on the main
// looper, the listeners and providers are kept, sendMessage passes a message through the
// registered OnSendMessageListener, and startPrivateChat/startGroupChat open the plain
// ConversationActivity. The conversations and the messages that got through stay in memory.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongIM {

	private static RongIM instance;

	private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
	private static UserInfoProvider userInfoProvider;
	private static GroupInfoProvider groupInfoProvider;
	private static ConversationBehaviorListener conversationBehaviorListener;
	private static String currentUserId;

	private static final List<Conversation> conversations = new ArrayList<Conversation>();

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
					currentUserId = token;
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

	public void startPrivateChat(Context context, String targetUserId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	public void startGroupChat(Context context, String targetGroupId, String title) {
		startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
	}

	/** Opens the conversation screen with rong://<package>/conversation/<type>?targetId=..&title=.. */
	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(type.getName())
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri).setClass(context, ConversationActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** The conversation of this type and target, made (without messages) when there is none. */
	public static Conversation getConversation(Conversation.ConversationType type, String targetId, String title) {
		synchronized (conversations) {
			for (Conversation c : conversations) {
				if (c.getConversationType() == type && c.getTargetId().equals(targetId)) {
					return c;
				}
			}
			Conversation c = new Conversation(type, targetId, title);
			conversations.add(c);
			return c;
		}
	}

	/** The conversations that hold at least one message, the latest first. */
	public static List<Conversation> getConversationList() {
		List<Conversation> list = new ArrayList<Conversation>();
		synchronized (conversations) {
			for (Conversation c : conversations) {
				if (!c.getMessages().isEmpty()) {
					list.add(0, c);
				}
			}
		}
		return list;
	}

	/**
	 * Sends a message in a conversation: it goes through sendMessage and, when it gets through,
	 * is kept as the conversation's latest message.
	 */
	public Message sendMessage(Conversation conversation, Message message) {
		Message sent = sendMessage(message);
		if (sent != null) {
			synchronized (conversations) {
				conversation.getMessages().add(sent);
				conversations.remove(conversation);
				conversations.add(conversation);
			}
		}
		return sent;
	}

	/** The id connect gave the user (the token), or null before a connect. */
	public static String getCurrentUserId() {
		return currentUserId;
	}

	/** The registered portrait/message click listener, or null. */
	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	/** The user's info from the cache, else from the registered provider (then cached), or null. */
	public static UserInfo getUserInfo(String userId) {
		RongContext context = RongContext.getInstance();
		UserInfo info = context == null ? null : context.getUserInfoCache().get(userId);
		if (info == null && userInfoProvider != null) {
			info = userInfoProvider.getUserInfo(userId);
			if (info != null && context != null) {
				context.getUserInfoCache().put(userId, info);
			}
		}
		return info;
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
