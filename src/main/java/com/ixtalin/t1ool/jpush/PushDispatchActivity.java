/*
 * Entry activity for a push notification: it takes the message text delivered in the intent
 * extras, optionally shows it in a dialog, then hands over to MainActivity and closes itself.
 * onCreate only captures the message. onResume chooses between the dialog and direct dispatch, and
 * startMainActivity always ends with finish.
 */
package com.ixtalin.t1ool.jpush;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.ixtalin.t1ool.common.ui.MainActivity;

import java.util.List;

public class PushDispatchActivity extends FragmentActivity {
	private static final String TAG = "PushDispatchActivity";
	private static final boolean DEBUG = false;
	/**
	 * Null when the intent carried no extras or no message.
	 */
	private String message;
	@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
        	message =  extras.getString(JPushInterface.EXTRA_MESSAGE);
        }
    }
	
	@Override
    protected void onResume() { 
        super.onResume();
        
        // Both "alert" and ":" must appear somewhere in the message; otherwise the user goes
        // straight to MainActivity.
        if(!TextUtils.isEmpty(message) && message.indexOf("alert") != -1 && message.indexOf(":") != -1)
        {
        	// Takes the text between the first and second colon: "alert:Hi" gives "Hi", and
        	// "alert:a:b" gives "a".
        	String strAlertmsg = message.split(":", -1)[1];
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("便捷平台");
            builder.setMessage(strAlertmsg);
            AlertDialog aDialog = builder.create();
            aDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            aDialog.show();
            // Dispatch waits until the dialog closes, so this activity stays up behind it until
            // then.
            aDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					startMainActivity();
				}
            });
        }
        else
        {
        	startMainActivity();
        }
    }
	
	private void startMainActivity(){
		// MainActivity is launched only when it is not the base of the top task; CLEAR_TOP drops
		// any activities above an existing instance.
		if(!isMainActivityStart()){
        	Intent i = new Intent(this, MainActivity.class);
        	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(i);
        }
        finish();
	}
	
	private boolean isMainActivityStart(){
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the single most recent task.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if(null != tasks && !tasks.isEmpty()){
			return tasks.get(0).baseActivity.getClassName().equals(MainActivity.class.getName());
		}
		return false;
	}	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
