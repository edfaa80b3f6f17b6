/*
 * FragmentActivity counterpart of CommonActivity: it calls the application's pushActivity after
 * creation and popActivity on destruction, so each instance is pushed and popped once.
 */
package com.ixtalin.t1ool.common.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixtalin.t1ool.XActionApplication;

public class CommonFragmentActivity extends FragmentActivity {
	
	IntentFilter newContnetFilter = new IntentFilter("NEWCONTENTSEND");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	    
		XActionApplication.getInstance().pushActivity(this);	
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		XActionApplication.getInstance().popActivity(this);
	}
	
}
