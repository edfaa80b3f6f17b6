/*
 * Feedback screen that loads its layout, makes the title bar's left image finish the activity and
 * sets the title text. As a CommonActivity it inherits the push and pop calls.
 */
package com.ixtalin.t1ool.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

/**
* @name ComplainActivity
 * 意见反馈
*/
public class ComplainActivity extends CommonActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findViewById calls below, or they find no views.
		setContentView(R.layout.activity_complain);
		
		findViewById(R.id.btn_title_left_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ComplainActivity.this.finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText(R.string.complain);
	}
	
}
