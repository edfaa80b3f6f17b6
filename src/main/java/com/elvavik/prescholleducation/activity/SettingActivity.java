/*
 * Shows the settings layout inside the common activity frame, with the top bar visible and titled
 * from setting_title.
 */
package com.elvavik.prescholleducation.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 设置类
 * 
 */
public class SettingActivity extends CommonActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.activity_setting, null);
		addContentView(view);
		
		showTopBar();
		setTopTitle(getString(R.string.setting_title));
	}
	
	
}
