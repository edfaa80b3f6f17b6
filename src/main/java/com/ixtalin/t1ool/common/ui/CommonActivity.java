/*
 * Base activity that calls the application singleton's pushActivity when created and popActivity
 * when destroyed. It also holds a receiver that reacts to a KICK_OUT broadcast with a dialog that
 * can't be cancelled and whose only button calls the application's exit.
 */
package com.ixtalin.t1ool.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixtalin.t1ool.XActionApplication;

public class CommonActivity extends Activity {

    /**
     * Created in onCreate, one per activity instance; handles the KICK_OUT action.
     */
    private KickReceiver kickReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pushActivity runs after super.onCreate and is paired with popActivity in onDestroy, so
        // subclasses must call super in both.
        XActionApplication.getInstance().pushActivity(this);
        kickReceiver = new KickReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XActionApplication.getInstance().popActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    class KickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // equals is called on the action itself, so the broadcast must carry a non-null
            // action.
            if(intent.getAction().equals("KICK_OUT")){
                AlertDialog.Builder builder = new AlertDialog.Builder(CommonActivity.this);
                builder.setTitle("下线通知");
                builder.setPositiveButton("退出", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XActionApplication.getInstance().exit();
                    }
                });
                builder.setMessage("您的账号在其他地方登陆");
                AlertDialog aDialog = builder.create();
                // Back and outside taps can't close it, so the exit button is the only way out.
                aDialog.setCancelable(false);
                // Uses the system alert window type instead of a window attached to the activity.
                aDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                aDialog.show();
            }
        }
    }
}
