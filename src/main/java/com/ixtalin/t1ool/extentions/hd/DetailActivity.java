package com.ixtalin.t1ool.extentions.hd;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.extentions.hd.fragment.GroupDetailFragment;
import com.ixtalin.t1ool.extentions.hd.fragment.PersonDetailFragment;

/**
 * Host of the person and group detail screens. Extras with "group_id" open the group (as found
 * by a search unless "is_from_group_chat" is set), and so does a group chat's settings link
 * (rong://<package>/conversationsetting/group?targetId=..), as from that chat; anything else opens
 * a person: the "userid" extra, the "targetId" of a data uri, or, with neither, the user's own
 * profile.
 */
public class DetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.fragment);
		setContentView(container);
		Bundle extras = getIntent().getExtras();
		Uri data = getIntent().getData();
		if (data != null && "group".equals(data.getLastPathSegment())) {
			extras = new Bundle();
			extras.putString("group_id", data.getQueryParameter("targetId"));
			extras.putBoolean("is_from_group_chat", true);
		}
		Fragment fragment;
		if (extras != null && extras.getString("group_id") != null) {
			Bundle args = new Bundle(extras);
			args.putBoolean("is_from_find_group", !extras.getBoolean("is_from_group_chat"));
			fragment = new GroupDetailFragment();
			fragment.setArguments(args);
		} else {
			PersonDetailFragment person = new PersonDetailFragment();
			person.setArguments(extras, data);
			fragment = person;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
	}
}
