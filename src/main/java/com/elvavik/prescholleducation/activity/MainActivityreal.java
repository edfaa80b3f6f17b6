/*
 * Home screen with a grid of tiles, each carrying a numeric tag, and onMainGirdItemClicked opens
 * one feature activity per tag.
 */
package com.elvavik.prescholleducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvavik.prescholleducation.R;

//首页功能界面
public class MainActivityreal extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with the activity itself, so that the tiles' android:onClick finds onMainGirdItemClicked.
		View view = getLayoutInflater().inflate(R.layout.activity_main_real, null);
		addContentView(view);
		setTopTitle(getString(R.string.title_main));
	}

	/**
	 * Called from the layout's onClick with the tapped tile; a tag rejected by isInValidate is
	 * ignored, and the rest are parsed with Integer.parseInt, which throws NumberFormatException
	 * for non-numeric text.
	 */
	public void onMainGirdItemClicked(View v) {
		String tag = (String) v.getTag();
		Intent intent = new Intent();
		if (isInValidate(tag)) {
			return;
		}
		Integer type = Integer.parseInt(tag);
		switch (type) {
			case 0:
				// Only case 0 reuses the empty intent with the base context; the other cases build
				// a new Intent from this activity.
				intent.setClass(getBaseContext(),TomorrowRecipes.class);
				startActivity(intent);
				return;
			case 1:
				intent = new Intent(this, HomeworkActivity.class);
				startActivity(intent);
				return;
			case 2:
				intent = new Intent(this, NoticeActivity.class);
				startActivity(intent);
				return;
			case 3:
				intent = new Intent(this, ParentsEyeActivity.class);
				startActivity(intent);
				return;
			case 4:
				intent = new Intent(this, HotlineActivity.class);
				startActivity(intent);
				return;
			case 5:
				intent = new Intent(this, TrainActivity.class);
				startActivity(intent);
				return;
			case 6:
				intent = new Intent(this, JoinQQGroupActivity.class);
				startActivity(intent);
				return;
			case 7:
				intent = new Intent(this, CheckAttendanceActivity.class);
				startActivity(intent);
				return;
			case 8:
				intent = new Intent(this, ClassPhotosActivity.class);
				startActivity(intent);
				return;
			// Tags outside 0 to 8 open nothing.
			default:
				return;
		}
	}

}
