/*
 * Lists the user's friends so one can be picked as the receiver of banners. The list is fetched
 * once in onCreate with "queryfriendsinfo", stored in briefInfos and drawn by JqFriendAdapter
 * after a handler message. Tapping a row opens JqSendActivity with that friend. When the send
 * finishes, JqSendActivity broadcasts "send_suc", and this screen closes on it.
 */
package com.elvavik.prescholleducation.activity;

import android.text.TextUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.json.PersonBriefInfo;
import com.elvavik.prescholleducation.model.json.PersonBriefInfoList;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.GsonUtils;
import com.elvavik.prescholleducation.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class JqFriendActivity extends CommonActivity implements
		OnClickListener {

	private ListView lv;

	private JqFriendAdapter adapter;
	/**
	 * Null until the friends reply arrives; the adapter reports an empty list until then, and each
	 * reply replaces the whole list.
	 */
	private List<PersonBriefInfo> briefInfos;
	private MyReceiver myReceiver;

	/**
	 * Posts the list refresh to the thread that created the activity, because the adapter must be
	 * notified there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.activity_jq_friend, null);
		addContentView(view);
		setTopTitle("");
		setTopLeftBtnText(getString(R.string.back));
		findViewById(R.id.top_btn_right).setOnClickListener((OnClickListener) this);
		lv = (ListView) view.findViewById(R.id.jq_friend_lv);
		adapter = new JqFriendAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(JqFriendActivity.this,JqSendActivity.class);
				// The friend object is handed over as a Serializable extra, so JqSendActivity gets
				// it without a new request.
				intent.putExtra("briefInfo", (Serializable) briefInfos.get(position));
				startActivity(intent);
			}
		});
		myReceiver = new MyReceiver();
		// JqSendActivity announces a finished send with "send_suc".
		registerReceiver(myReceiver, new IntentFilter("send_suc"));
		requestFriends();
	}

	@Override
	public void onResume() {
		super.onResume();
		mNetworkHolder.addOnResponseListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mNetworkHolder.removedOnResponseListener(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		mNetworkHolder.removedOnResponseListener(this);
		unregisterReceiver(myReceiver);
	}

	@Override
	public void onClick(View v) {

	}

	private void requestFriends() {
		RequestData request = RequestData.getRequestData("queryfriendsinfo");
		// "lxmSchool" is sent as the fixed tag value along with the logged-in user id.
		request.addParams("tag", "lxmSchool");
		request.addParams("userid", Cookies.getUserId());
		mNetworkHolder.request(request, 1);
	}

	@Override
	public void onSuccess(String cmd, String json) {
		if (!isInValidate(json) && cmd.equals("queryfriendsinfo")) {
			PersonBriefInfoList result = GsonUtils.Json2Object(json, PersonBriefInfoList.class);
			// The new list is stored first and the adapter is notified afterwards, so getCount and
			// getView already see the new data.
			briefInfos = result.getFriendsList();
			handler.sendEmptyMessage(0);
		}
	}

	class JqFriendAdapter extends BaseAdapter {

		public JqFriendAdapter() {
		}

		@Override
		public int getCount() {
			return briefInfos == null ? 0 : briefInfos.size();
		}

		@Override
		public PersonBriefInfo getItem(int arg0) {
			return briefInfos == null ? null : briefInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows made for the first time get their views found and stored in the tag; recycled
			// rows take the holder back from their tag.
			TeacherViewHolder holder = new TeacherViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(JqFriendActivity.this).inflate(
						R.layout.list_item_jqfriend, parent, false);
				holder.name = (TextView) convertView
						.findViewById(R.id.user_name_tv);
				holder.logo = (CircleImageView) convertView
						.findViewById(R.id.user_iv);
				convertView.setTag(holder);
			} else {
				holder = (TeacherViewHolder) convertView.getTag();
			}
			PersonBriefInfo node = getItem(position);
			holder.name.setText(node.getStrName());
			Picasso.with(JqFriendActivity.this)
			.load(TextUtils.isEmpty(node.getStrPicLink()) ? null : node.getStrPicLink()).into(holder.logo);
			return convertView;
		}
	}



	/**
	 * Holds the two views of one row, so recycled rows don't search their layout again.
	 */
	static class TeacherViewHolder {
		private CircleImageView logo;
		private TextView name;
	}
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() != null
					&& intent.getAction().equals("send_suc")) {
				// Closes the list once a send succeeds, taking the user back to the screen that
				// opened it.
				finish();
			}
		}
	}
}
