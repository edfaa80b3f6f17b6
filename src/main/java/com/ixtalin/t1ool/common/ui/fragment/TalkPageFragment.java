package com.ixtalin.t1ool.common.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.JqActivity;
import com.ixtalin.app.lib.privilege.PrivilegeConfig;
import com.ixtalin.app.lib.push.PushMonitor;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.extentions.controlcenter.PrivilegeController;
import com.ixtalin.t1ool.extentions.fx.ImageActivity;
import com.ixtalin.t1ool.extentions.hd.ContactsActivity;
import com.ixtalin.t1ool.extentions.hd.DetailActivity;
import com.ixtalin.t1ool.jpush.NewContentDataUtil;
import com.ixtalin.t1ool.model.Cookies;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;

public class TalkPageFragment extends Fragment implements View.OnClickListener, PushMonitor.ChangeListener {
	
	private LinearLayout rootView;
	private Button btnRightText;
	public static boolean isNeedLogin() {
		return true;
	}

	/**
	 * One receiver serves both the local logout filter and the global login filter registered in
	 * onCreateView, so either broadcast sets the contacts-button privilege again.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initPrivilege();
		}
	};
	
	/**
	 * Kept as a field so refreshJq can toggle the icon after creation; its visibility mirrors the
	 * open flag in Cookies.
	 */
	ImageView jqIv;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(R.layout.fragment_talk_page, container, false);
		TextView title = (TextView) rootView.findViewById(R.id.tv_title);
		title.setText("互   动");
		jqIv = (ImageView) rootView.findViewById(R.id.btn_title_left_img);
		 
		jqIv.setImageResource(R.drawable.jq);
		
		// Only an open flag of exactly 1 shows the icon; any other value hides it with INVISIBLE,
		// which keeps its space in the layout.
		if(Cookies.getOpenFlag() == 1){
			jqIv.setVisibility(View.VISIBLE);
		}else{
			jqIv.setVisibility(View.INVISIBLE);
		}
		
		jqIv.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 startActivity(new Intent(getActivity(), JqActivity.class));
	         }
		 });
		
		
		btnRightText = (Button) rootView.findViewById(R.id.btn_title_right_text);
		btnRightText.setVisibility(View.VISIBLE);
		btnRightText.setText("联系人");
		
		btnRightText.setOnClickListener(this);
		// Must run after inflation, because enterFragment looks up the list fragment by its layout
		// id.
		enterFragment();
		// The listener is set through a static RongIM method, so its callbacks can run when this
		// fragment has no activity; the portrait handler below falls back to the application
		// context in that case.
		io.rong.imkit.RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
			@Override
			public boolean onUserPortraitClick(Context ctx, Conversation.ConversationType conversationType, UserInfo userInfo) {
				Context context = getActivity();
				
				if (context ==null) {
					context = XActionApplication.getInstance();
				}
				 
				Intent intent = new Intent(context, DetailActivity.class);
				Bundle bundle = new Bundle();
				
				bundle.putString("userid", userInfo.getUserId());
				intent.putExtras(bundle);
				// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK,
				// so the flag is added only when the application fallback is used.
				if (context instanceof XActionApplication) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
				return false;
			}

			@Override
			public boolean onMessageClick(Context context, View view, Message message) {
				// For image messages the local URI is used when present, otherwise the remote URI.
				// This branch still reaches return false at the end, while the rich-content branch
				// returns true.
				if (message.getContent() instanceof ImageMessage) { 
					ImageMessage imageMessage = (ImageMessage) message.getContent() ;
					String url = "";
					if (imageMessage.getLocalUri() == null) {
						url = imageMessage.getRemoteUri().toString(); 
					} else {
						url = imageMessage.getLocalUri().toString(); 
					}
					// If ImageActivity can't be started, for example because getActivity() is
					// null, the exception is printed and swallowed.
					try {
						Intent intent = new Intent(getActivity(), ImageActivity.class);
						intent.putExtra("image_url", url);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace(); 
					}
				} else if (message.getContent() instanceof RichContentMessage) {
					RichContentMessage imageMessage = (RichContentMessage) message.getContent();
					String url = imageMessage.getImgUrl();
					try {
						Intent intent = new Intent(getActivity(), ImageActivity.class);
						intent.putExtra("image_url", url);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				return false;
			}

			@Override
			public boolean onMessageLinkClick(Context context, String url) {
				return false;
			}

			@Override
			public boolean onMessageLongClick(Context context, View view, Message message) {
				return false;
			}
		});
		
		// Applies the current privilege once at creation, so the button is right before any
		// broadcast or push arrives.
		initPrivilege();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ixtalin.babyonline.logout");
		// Logout comes through the local broadcast manager and login as a global broadcast on the
		// activity.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, intentFilter);
		getActivity().registerReceiver(loginReceiver, new IntentFilter("com.ixtalin.babyonline.login"));
		PushMonitor.getInstance().registerNotifyTag("privilege", this);
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// initData() is read again on every resume. A positive count in slot 5 shows the badge and
		// broadcasts NEWCONTENTSEND with itemNum 5; zero or less clears the button's compound
		// drawables.
		int newContactsCount=NewContentDataUtil.initData().get(5);
		if(newContactsCount>0){
			setMsgNum(5);
			
			Intent broadIntent = new Intent("NEWCONTENTSEND");
			broadIntent.putExtra("itemNum", 5);
			getActivity().sendBroadcast(broadIntent);
		}else{
			btnRightText.setCompoundDrawables(null, null, null, null);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Switching fragments with hide and show does not call onResume, so the same badge refresh
		// runs here whenever the fragment becomes visible.
		if(!hidden){
			int newContactsCount=NewContentDataUtil.initData().get(5);
			if(newContactsCount>0){
				setMsgNum(5);
				Intent broadIntent = new Intent("NEWCONTENTSEND");
				broadIntent.putExtra("itemNum", 5);
				getActivity().sendBroadcast(broadIntent);
			}else{
				btnRightText.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	public void enterFragment()  
	{
		// support-v4 19.1 adds a <fragment> of a fragment's layout to the activity's manager.
		Fragment nested = getChildFragmentManager().findFragmentById(R.id.fragment_conversion_list);
		ConversationListFragment listFragment = (ConversationListFragment) (nested != null ? nested
				: getFragmentManager().findFragmentById(R.id.fragment_conversion_list));
		Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")//设置群组会话是否聚合显示
				.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话是否聚合显示
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话是否聚合显示
				.build(); 
		listFragment.setUri(uri);
	}
	
	/**
	 * The slot-5 count is zeroed in the initData() map and through resetNumByIndex before
	 * MainActivity.refeshNum(5) is called. Then the badge is cleared here and ContactsActivity
	 * opens. The cast requires MainActivity as the host.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right_text:
			NewContentDataUtil.initData().put(5, 0);
			NewContentDataUtil.resetNumByIndex(5);
			MainActivity activity = (MainActivity) getActivity();
			activity.refeshNum(5);
			btnRightText.setCompoundDrawables(null, null, null, null);
			Intent intent = new Intent(getActivity(), ContactsActivity.class); 
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when detached; otherwise passes the contacts button and the privilege value
	 * from PrivilegeConfig to PrivilegeController.
	 */
	private void initPrivilege() {
		Context context = getActivity();
		if (context != null) {
			PrivilegeController.setPrivilege(rootView.findViewById(R.id.btn_title_right_text), PrivilegeConfig.getContactsPrivilege(context));
		}
	}
	
	@Override
	public void onChanged(String tag, Object data) {
		if("privilege".equals(tag)) {
			initPrivilege();
		}
	}
	
	@Override
	public void onDestroyView() {
		// Both the global and the local-broadcast registrations made in onCreateView are removed
		// here.
		getActivity().unregisterReceiver(loginReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
		super.onDestroyView();
		// Dropping the PushMonitor registration stops onChanged from reaching a fragment whose
		// view is gone.
		PushMonitor.getInstance().unregisterNotify("privilege", this);
	}

	// 消息提醒
	private int type;

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Only type 5 draws the badge: a 25x25-pixel bkg_new_tip drawable on the right of the contacts
	 * button, 8 pixels from the text. For other types the drawable is loaded and nothing changes.
	 * setBounds is required because setCompoundDrawables uses the bounds as given, unlike the
	 * WithIntrinsicBounds variant.
	 */
	public void setMsgNum(int type) {
		Drawable drawable = getResources().getDrawable(R.drawable.bkg_new_tip);
		drawable.setBounds(0, 0, 25, 25);
		if(type==5){
			btnRightText.setCompoundDrawables(null, null, drawable, null);
			btnRightText.setCompoundDrawablePadding(8);
		}
	}
	
	/**
	 * Stores the flag in Cookies first, so a later onCreateView shows the same state, then updates
	 * the live icon; jqIv exists only after onCreateView.
	 */
	public void refreshJq(boolean isShow){
		if(isShow){
			Cookies.setOpenFlag(1);
			jqIv.setVisibility(View.VISIBLE);
		}else{
			Cookies.setOpenFlag(0);
			jqIv.setVisibility(View.INVISIBLE);
		}
	}
}
