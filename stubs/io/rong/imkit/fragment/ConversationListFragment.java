// Stand-in for RongCloud IMKit 2.x's ConversationListFragment: a plain list of the conversations
// that hold messages (title and latest message); a tap opens the conversation. The list uri
// (aggregation flags) is kept but the stand-in lists every conversation one by one.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {

	private Uri uri;
	private ArrayAdapter<String> adapter;
	private TextView empty;
	private final List<Conversation> shown = new ArrayList<Conversation>();

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		empty = new TextView(getActivity());
		empty.setText("暂无会话");
		list.addHeaderView(empty, null, false);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Conversation c = shown.get(position - 1);
				if (RongIM.getInstance() != null) {
					RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(), c.getConversationTitle());
				}
			}
		});
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		shown.clear();
		shown.addAll(RongIM.getConversationList());
		adapter.clear();
		for (Conversation c : shown) {
			adapter.add(c.getConversationTitle() + "：" + ConversationActivity.text(c.getLatestMessage().getContent()));
		}
		empty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
