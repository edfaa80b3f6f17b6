/*
 * When created, asks the application to finish every registered screen, and then finishes itself.
 */
package com.ixtalin.t1ool.common.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ixtalin.t1ool.XActionApplication;

/**
 * Started on a cleared task to leave the app: closes every open screen and itself.
 */
public class ExitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActionApplication.getInstance().exit();
		finish();
	}
}
