/*
 * Shows the latest-forum page layout and sets its title text; both the title view and the left
 * text button close the activity. It extends FragmentActivity directly, so it makes none of the
 * push and pop calls of the Common base classes.
 */
package com.ixtalin.t1ool.common.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

/**
 * @name LatestActivity
 * 最新页面显示
 */
public class LatestActivity extends FragmentActivity{

	private Button btback = null;
	private TextView t = null;
	/**
	 * Only delegates, so the menu panel behaves as in FragmentActivity.
	 */
	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return super.onCreatePanelMenu(featureId, menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_latest_page);

		// The title view also closes the screen, so tapping the title finishes it just as the left
		// button does.
		t=(TextView) findViewById(R.id.tv_title);
		t.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LatestActivity.this.finish();
			}
		});
		
		btback = (Button) findViewById(R.id.btn_title_left_text);
		((TextView) findViewById(R.id.tv_title)).setText("最新论坛");
		btback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LatestActivity.this.finish();
			}
		});

	}

}
