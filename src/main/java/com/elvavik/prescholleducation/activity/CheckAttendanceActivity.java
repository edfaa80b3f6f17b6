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
		// Each setContentView replaces the previous layout, so only the last one set stays on
		// screen; the fragment lookup below runs against that final layout.
		setContentView(R.layout.activity_check_attendance_container);
		setContentView(R.layout.list_item);
		setContentView(R.layout.gridview_item);
		
		checkAttendanceFragment = (CheckAttendanceFragment) this.getSupportFragmentManager().findFragmentById(
				R.id.fragment_id);
		// If the last layout has no fragment with this id, the cast yields null and this call
		// throws.
		checkAttendanceFragment.showTitle();
	}

	public void onLeftClick(View v) {
		this.finish();
	}

	public void onRightClick(View v) {
	}
}
