/*
 * Hosts a CommentFrament and copies three string extras from the launching intent into a new
 * argument bundle for it.
 */
package com.ixtalin.t1ool.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixtalin.t1ool.common.ui.fragment.CommentFrament;

/**
 * 用于评论
 */
public class CommentActivity extends SingleFragmentActivity {
	//创建fragment实例
	@Override
	protected Fragment createFragment() {
		Fragment commentFragment = new CommentFrament();
		Bundle args = new Bundle();
		// Only these three keys reach the fragment, and other intent extras are dropped. A missing
		// key is stored as null.
		args.putString("uniqueSign",getIntent().getStringExtra("uniqueSign"));
		args.putString("picLink",getIntent().getStringExtra("picLink"));
		args.putString("name",getIntent().getStringExtra("name"));
		commentFragment.setArguments(args);
		return commentFragment;
	}

}
