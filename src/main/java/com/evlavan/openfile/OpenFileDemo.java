/*
 * A demo activity whose button opens a file-chooser dialog built by OpenFileHelper. The chooser's
 * callback reads the "path" entry from the returned Bundle and shows it as the activity title.
 */
package com.evlavan.openfile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.example.openfiledemo.R;

public class OpenFileDemo extends Activity {
	private static int openfileDialogId = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_file_demo);

		findViewById(R.id.button_openfile).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// showDialog builds the dialog through onCreateDialog on first use and
						// reuses that instance on later clicks.
						showDialog(openfileDialogId);
					}
				});

	}

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == openfileDialogId) {
			Dialog _dialog = OpenFileHelper.OpenFileChooser(this,
					new CallbackBundle() {
						@Override
						public void callback(Bundle bundle) {
							// A missing "path" key yields null here.
							CharSequence filepath = (CharSequence) bundle.get("path");
							setTitle(filepath);
						}
					}, "打开文件");
			dialog = _dialog;
		}
		// Any id other than openfileDialogId returns null.
		return dialog;
	}
}
