/*
 * Shows activity_word_page with a fixed title. Both the title text and the left title button close
 * the screen.
 */
package com.ixtalin.t1ool.common.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

public class WordActivity extends FragmentActivity{
	//返回
	private Button btback = null;
	private TextView t = null;
	
	/**
	 * Passes straight through to the superclass, keeping the default panel menu behaviour.
	 */
	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return super.onCreatePanelMenu(featureId, menu);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_page);

		t = (TextView)findViewById(R.id.tv_title);
		
		// Tapping the title text itself also finishes the activity, just like the back button
		// below.
		t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btback = (Button)findViewById(R.id.btn_title_left_text);
		((TextView)findViewById(R.id.tv_title)).setText("沟通");
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
