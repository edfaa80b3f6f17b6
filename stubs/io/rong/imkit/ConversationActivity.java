// Stand-in for the conversation screen of RongCloud IMKit 2.x (an app activity hosting the kit's
// conversation fragment, opened by rong://<package>/conversation/<type>?targetId=..&title=..).
// A plain screen: title and target id, the messages that got through, a text box and Send, which
// passes a TextMessage through the registered OnSendMessageListener. A tap on a message or on the
// portrait button (private chats) goes to the registered ConversationBehaviorListener; in a group
// chat the settings button starts the conversation-setting link
// rong://<package>/conversationsetting/group?targetId=.. . No network.
package io.rong.imkit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

public class ConversationActivity extends Activity {

	private Conversation conversation;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		Conversation.ConversationType type = Conversation.ConversationType.fromName(uri.getLastPathSegment());
		String targetId = uri.getQueryParameter("targetId");
		String title = uri.getQueryParameter("title");
		conversation = RongIM.getConversation(type == null ? Conversation.ConversationType.PRIVATE : type, targetId, title);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		TextView titleView = new TextView(this);
		titleView.setText(title + "（" + targetId + "）");
		bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
		Button portrait = new Button(this);
		portrait.setText("头像");
		portrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				UserInfo user = RongIM.getUserInfo(conversation.getTargetId());
				if (listener != null) {
					listener.onUserPortraitClick(ConversationActivity.this, conversation.getConversationType(),
							user != null ? user : new UserInfo(conversation.getTargetId(), conversation.getConversationTitle(), null));
				}
			}
		});
		portrait.setVisibility(conversation.getConversationType() == Conversation.ConversationType.PRIVATE ? View.VISIBLE : View.GONE);
		bar.addView(portrait);
		Button settings = new Button(this);
		settings.setText("设置");
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + getApplicationInfo().packageName
						+ "/conversationsetting/group?targetId=" + Uri.encode(conversation.getTargetId()))));
			}
		});
		settings.setVisibility(conversation.getConversationType() == Conversation.ConversationType.GROUP ? View.VISIBLE : View.GONE);
		bar.addView(settings);
		root.addView(bar);

		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				if (listener != null) {
					listener.onMessageClick(ConversationActivity.this, view, conversation.getMessages().get(position));
				}
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));

		LinearLayout input = new LinearLayout(this);
		final EditText text = new EditText(this);
		text.setHint("输入消息");
		input.addView(text, new LinearLayout.LayoutParams(0, -2, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = text.getText().toString();
				if (content.trim().length() == 0 || RongIM.getInstance() == null) {
					return;
				}
				if (RongIM.getInstance().sendMessage(conversation, new Message(RongIM.getCurrentUserId(), new TextMessage(content))) != null) {
					text.setText("");
					show();
				}
			}
		});
		input.addView(send);
		root.addView(input);
		setContentView(root);
		show();
	}

	private void show() {
		adapter.clear();
		for (Message m : conversation.getMessages()) {
			adapter.add(text(m.getContent()));
		}
	}

	/** What a list shows for a message body. */
	public static String text(MessageContent content) {
		if (content instanceof TextMessage) {
			return ((TextMessage) content).getContent();
		}
		return content instanceof ImageMessage || content instanceof RichContentMessage ? "[图片]" : "";
	}
}
