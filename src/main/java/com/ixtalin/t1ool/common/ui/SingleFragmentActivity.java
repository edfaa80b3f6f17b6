/*
 * Base screen that adds the fragment from createFragment to fl_fragment_container once. It skips
 * this when a fragment is already there after recreation.
 */
package com.ixtalin.t1ool.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixtalin.t1ool.R;

/**
 * A screen that shows one fragment, made by createFragment, in fl_fragment_container. The first
 * fragment goes on the back stack too, so fragments that replace it can count on a stack of
 * more than one; back on the first closes the screen.
 */
public abstract class SingleFragmentActivity extends CommonFragmentActivity {

	protected abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_fragment);
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(R.id.fl_fragment_container) == null) {
			fm.beginTransaction().add(R.id.fl_fragment_container, createFragment())
					.addToBackStack(null).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// With one entry left, the first fragment, back finishes the activity instead of popping
		// it and leaving the container empty.
		if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
			finish();
		} else {
			super.onBackPressed();
		}
	}
}
