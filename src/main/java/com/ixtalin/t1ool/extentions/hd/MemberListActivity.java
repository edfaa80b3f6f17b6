package com.ixtalin.t1ool.extentions.hd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.extentions.hd.adapter.MembersListAdapter;
import com.ixtalin.t1ool.extentions.hd.data.PersonBriefInfo;
import com.ixtalin.t1ool.extentions.hd.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's members (the creator left out); the creator may remove one. When members were
 * removed, leaving tells the group detail screen through "com.ixtalin.t1ool.memberchanged".
 */
public class MemberListActivity extends FragmentActivity implements Titlebar.TitleBarClickListener {

	private MembersListAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_layout_member_list);
		Titlebar titlebar = (Titlebar) findViewById(R.id.contacts_titlebar);
		titlebar.setLeftTitle(getString(R.string.back));
		titlebar.setCenterTitle(getString(R.string.hd_member_list));
		titlebar.showRightView(Titlebar.ViewType.NONE);
		titlebar.setTitlebarClickListener(this);
		List<PersonBriefInfo> members = (List<PersonBriefInfo>) getIntent().getSerializableExtra("memberList");
		adapter = new MembersListAdapter(this, members == null ? new ArrayList<PersonBriefInfo>() : members,
				getIntent().getIntExtra("creatorId", -1), getIntent().getStringExtra("groupID"));
		((ListView) findViewById(R.id.members_list)).setAdapter(adapter);
	}

	@Override
	public void finish() {
		if (adapter != null && adapter.getChangedStatus()) {
			sendBroadcast(new Intent("com.ixtalin.t1ool.memberchanged"));
		}
		super.finish();
	}

	@Override
	public void OnLeftItemClick() {
		finish();
	}

	@Override
	public void OnRightItemClick() {
	}
}
