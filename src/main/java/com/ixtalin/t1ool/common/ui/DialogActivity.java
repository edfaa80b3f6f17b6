/*
 * Activity that only shows one AlertDialog built from intent extras and finishes when that dialog
 * is cancelled or dismissed. The type extra picks the title, buttons and actions: 1 is a notice
 * with a close button, 2 is a cancel/confirm prompt whose confirm routes by iValue, and 3 is a
 * forced-logout notice offering exit or re-login. MydialogClick carries iValue and the bundle to
 * choose between push dispatch, login and the main screen. Cookies' login flag decides that
 * routing and is cleared on exit.
 */
package com.ixtalin.t1ool.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.ixtalin.t1ool.jpush.PushDispatchActivity;
import com.ixtalin.t1ool.model.Cookies;

public class DialogActivity extends Activity {

    /**
     * Read from the type extra, default 1. Any value other than 1 to 3 reaches the switch default
     * with an empty title and button labels.
     */
    private int type;

    private String message;

    /**
     * Extras from mBundle, forwarded to whichever screen the confirm button opens.
     */
    private Bundle mBundle;

    /**
     * Routing code for the type 2 confirm button; -1 when the extra is absent.
     */
    private int iValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before any content is set, so the host activity shows no title bar
        // behind the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        message = getIntent().getStringExtra("message");
        mBundle = getIntent().getBundleExtra("mBundle");
        iValue = getIntent().getIntExtra("iValue", -1);
        type = getIntent().getIntExtra("type",1);

        String title = "";
        String pBtn = "";
        String nBtn = "";
        // Types 1 and 2 show the caller's message extra. Type 3 replaces it with a fixed text.
        switch (type) {
            case 1:
                title = "提示";
                pBtn = "关闭";
                break;
            case 2:
                title = "提示";
                pBtn = "取消";
                nBtn = "确定";
                break;
            case 3:
                title = "下线通知";
                pBtn = "退出";
                nBtn = "重新登录";
                message = "您的账号在其他设备上登录";
                break;
            default:
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // This default positive action only cancels, and the cancel listener turns that into
        // finish(). Type 3 replaces this listener further down.
        builder.setPositiveButton(pBtn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The confirm action is on the negative button, so in type 2 the button labelled 确定 is the
        // one that navigates.
        if (!TextUtils.isEmpty(nBtn) && type == 2) {
            builder.setNegativeButton(nBtn, new MydialogClick(iValue,mBundle,this));
        }
        // Type 3 uses both buttons: the negative one re-logs in, and the positive one, set again
        // here over the cancel listener, logs out and exits.
        if (!TextUtils.isEmpty(nBtn) && type == 3) {
            builder.setNegativeButton(nBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(DialogActivity.this, LoginVerifyActivity.class);
                    i.putExtra("LOGIN_TYPE", 1);
                    // NEW_TASK with CLEAR_TASK clears the existing task, so login becomes its only
                    // activity; LOGIN_TYPE 1 is passed to it.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(pBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The login flag is cleared before ExitActivity starts, so later
                    // Cookies.isLogin checks return false.
                    Cookies.setIsLogin(false);
                    Intent i = new Intent(DialogActivity.this,ExitActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            });
        }
        builder.setMessage(message);
        AlertDialog aDialog = builder.create();
        // Both listeners finish the host activity, so no empty activity stays open whether the
        // dialog is cancelled or dismissed.
        aDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        aDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                finish();
            }
        });
        // Forced logout ignores back and outside taps, so the user must choose exit or re-login.
        if (type == 3) {
            aDialog.setCancelable(false);
        }
        aDialog.show();
    }

    /**
     * Confirm handler for type 2. iValue 0 opens PushDispatchActivity; any other value opens login
     * or MainActivity, depending on Cookies.isLogin.
     */
    class MydialogClick implements DialogInterface.OnClickListener {

        private int iValue;

        private Context context;

        private Bundle bundle;

        public MydialogClick(int value, Bundle bundle, Context context) {
            iValue = value;
            this.bundle = bundle;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Cancelling first already triggers the cancel listener's finish(), and the finish()
            // calls below repeat it.
            dialog.cancel();
            // 如果在未登录前点对应的跳转的选项,则跳转到登陆界面
            if (iValue == 0) {
                Intent i = new Intent(context, PushDispatchActivity.class);
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                finish();
            } else {
                // Example: with iValue 5 and no login, login opens with the bundle and LOGIN_TYPE
                // 1, and the 5 is not passed on. When logged in, MainActivity gets destination 5
                // plus the bundle.
                if (!Cookies.isLogin()) {
                    Intent i = new Intent(context, LoginVerifyActivity.class);
                    i.putExtras(bundle);
                    i.putExtra("LOGIN_TYPE", 1);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, MainActivity.class);
                    i.putExtra("destination", iValue);
                    i.putExtras(bundle);
                    // CLEAR_TOP reuses a MainActivity already in the task by clearing the
                    // activities above it, unlike the CLEAR_TASK used for login.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }
                finish();
            }
        }

    }
}
