/*
 * Shows the guide layout and waits for its start button, which reports RESULT_OK to the starting
 * activity and closes the screen; there is no other way forward from here.
 */
package com.ixtalin.t1ool.common.ui;

import android.os.Bundle;
import android.view.View;

import com.ixtalin.t1ool.R;

/**
 * 首次使用引导: the guide shown on the first start; its button closes it and the start goes on.
 */
public class SoftwareGuideActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_software_guide);
		findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
