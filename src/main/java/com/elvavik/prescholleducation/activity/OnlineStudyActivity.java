/*
 * Hosts the online study screen: it only inflates activity_online_study and adds no state or
 * behaviour.
 */
package com.elvavik.prescholleducation.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * On-line study Class.
 *
 */
public class OnlineStudyActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.activity_online_study);
	}
}
