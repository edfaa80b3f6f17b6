/*
 * Hosts an attendance fragment declared in the container layout, finds it by id once the layout is
 * set and asks it to show its title; the left button closes the screen and the right button does
 * nothing.
 */
package com.elvavik.prescholleducation.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elvavik.prescholleducation.R;
import com.elvavik.prescholleducation.fragment.CheckAttendanceFragment;

public class CheckAttendanceActivity extends FragmentActivity {
	private CheckAttendanceFragment checkAttendanceFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_attendance_container);
		
		// The lookup only works after setContentView has inflated the layout that declares the
		// fragment; a null result would make showTitle throw.
		checkAttendanceFragment = (CheckAttendanceFragment) this.getSupportFragmentManager().findFragmentById(
				R.id.fragment_id);
		checkAttendanceFragment.showTitle();
	}

	public void onLeftClick(View v) {
		this.finish();
	}

	public void onRightClick(View v) {
	}
}
