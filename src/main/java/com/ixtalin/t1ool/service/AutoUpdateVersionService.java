/*
 * Checks for a newer app build, asks the user about it, then downloads and installs the package.
 * After init registers a receiver, an ACTION_CHECK_UPDATE broadcast triggers checkGlobalVersion,
 * and a positive answer leads to checkNewVersion. That compares the fetched version code with the
 * installed one and shows an update dialog; confirming it runs onClickConfirmUpdate, which
 * downloads the APK in the background, reports progress in an ongoing notification and opens the
 * system installer. The found version is kept in mNewVersionBean between the dialog and the
 * download, so a check must store one first, and release must pair with init.
 */
package com.ixtalin.t1ool.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.framework.autoupdate.AppVersionMgr;
import com.ixtalin.t1ool.framework.autoupdate.model.VersionBean;
import com.ixtalin.t1ool.http.download.DownloadMgr;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.GlobalVersionReturnInfo;
import com.ixtalin.t1ool.model.processor.DetectVersionProcessor;
import com.ixtalin.t1ool.utils.SignernatureUtil;
import com.ixtalin.t1ool.utils.UiTools;
import com.ixtalin.t1ool.utils.UniqueIdUtil;

import java.io.File;

@SuppressLint("NewApi")
public class AutoUpdateVersionService {
    public static final String ACTION_CHECK_UPDATE = "com.ixtalin.t1ool.check_update";
    public static final String FLAG_CHECK_FROM_SETTING = "isCheckVersionFromSetting";
    /**
     * Held statically, so the first Context passed to getInstance stays in mCtx for every later
     * caller.
     */
    private static AutoUpdateVersionService mInstance;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, the minimum gap between repeated prompts for the same
     * version.
     */
    private final long UPDATE_ALERT_INTERVAL = 1000 * 60 * 60 * 24;
    private Context mCtx;
    /**
     * Written in checkNewVersion before the update dialog appears and read by onClickConfirmUpdate
     * for the download URL.
     */
    private VersionBean mNewVersionBean = null;
    private Dialog mAlertDialog;
    /**
     * The progress notification currently shown; null means none, so the next progress call builds
     * a new one.
     */
    private Notification mCurrentNotification;

    //通知管理器
    private NotificationManager mNotificationManager;
    /**
     * Starts at 0, so the first refresh is never throttled.
     */
    private long lastUpdateNotificationTime = 0;
    /**
     * One id for the whole download, so each notify replaces the previous progress entry and
     * cancel removes it.
     */
    private final int NOTIFICATION_ID = UniqueIdUtil.getNotificationId();
    private AutoUpdateVersionService(Context ctx) {
        mCtx = ctx;
        UmengUpdateAgent.setUpdateCheckConfig(false);
    }
    /**
     * The ctx argument is ignored once the instance exists.
     */
    public static AutoUpdateVersionService getInstance(Context ctx){
        if(mInstance == null){
            mInstance = new AutoUpdateVersionService(ctx);
        }
        return mInstance;
    }

    /**
     * isFromSetting marks a check the user asked for: only then are failure and "no update"
     * results reported, and it bypasses the once-a-day limit.
     */
    public void checkNewVersion(final boolean isFromSetting){
        AsyncTask<Void, Void, VersionBean> checkNewVersionTask = new AsyncTask<Void, Void, VersionBean>() {
            @Override
            protected void onPostExecute(VersionBean verBean) {
                // A null bean means the fetch threw or returned nothing; automatic checks stay
                // silent in that case.
                if (verBean == null) {
                    if (isFromSetting) {
                        showCheckFail();
                    }
                } else if (verBean.getVerCode() > AppVersionMgr.getVerCode()) {
                    mNewVersionBean = verBean;
                    // a forced update is offered every time; another one at most once a day
                    if (isFromSetting || verBean.isForcedToUpdate() || needShowUpdateDialog(verBean)) {
                        showNeedUpdateDialog(verBean);
                    }
                } else if (isFromSetting) {
                    showNoNeedUpdateDialog();
                }
            }

            @Override
            protected VersionBean doInBackground(Void... params) {
                VersionBean versionBean = null;
                try {
                    // The app's signing signature is sent along with the version request.
                    String signerture = SignernatureUtil.getSignerture(mCtx);
                    versionBean = AppVersionMgr.getInstace().getNetVersionBean(signerture);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return  versionBean;
            }
        };
        checkNewVersionTask.execute();

    }

    /**
     * Runs a global check first and fetches full version details only on a "success" answer,
     * always as an automatic check.
     */
    public void checkGlobalVersion(){
        AsyncTask<Void, Void, GlobalVersionReturnInfo> task = new AsyncTask<Void, Void, GlobalVersionReturnInfo>() {
            @Override
            protected void onPostExecute(GlobalVersionReturnInfo s) {
                // the global server answers success when a version newer than ours is out
                if (s != null && "success".equals(s.getRet())) {
                    checkNewVersion(false);
                }
            }

            @Override
            protected GlobalVersionReturnInfo doInBackground(Void... params) {
                // The stored version from Cookies is sent as a decimal string.
                int version = Cookies.getVersion();
                GlobalVersionReturnInfo result = null;
                try {
                    result = DetectVersionProcessor.getInstance().checkGlobalVersionReturnInfo(version + "");
                }catch (Exception e){
                    e.printStackTrace();
                }
              return result;
            }
        };
        task.execute();
    }

    /**
     * Shows a non-cancelable dialog whose only button starts the same download as the update
     * dialog, so mNewVersionBean has to be set first.
     */
    private void showSigntureErrorDialog() {
        String msg = mCtx.getString(R.string.prompt_signture_error);
        final Dialog dialog = new Dialog(mCtx);
        dialog.setTitle(mCtx.getString(R.string.warring));
        View  view = LayoutInflater.from(mCtx).inflate(R.layout.layout_dialog_with_button, null);
        ((TextView)view.findViewById(R.id.tv_msg)).setText(msg+"");
        ((Button)view.findViewById(R.id.btn_ok)).setText(R.string.download);
        ((Button)view.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickConfirmUpdate();
            }
        });
        dialog.setContentView(view);
        // TYPE_SYSTEM_ALERT lets the dialog appear from mCtx, which need not be an Activity; the
        // other dialogs here set the same type.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCancelable(false);
        dialog.show();
    }

    protected void showCheckFail(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        builder.setMessage(R.string.check_new_version_fail);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dlg = builder.create();
        dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dlg.show();
    }

    protected void showNoNeedUpdateDialog() {
        AlertDialog.Builder db = new AlertDialog.Builder(mCtx);
        String versionName = AppVersionMgr.getVerName();
        db.setMessage(mCtx.getString(R.string.update_echo, versionName));
        db.setPositiveButton(mCtx.getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = db.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            // The back key dismisses the dialog and is consumed; every other key returns false so
            // default handling applies.
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isSuccess = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dialog.dismiss();
                        isSuccess = true;
                }
                return isSuccess;
            }
        });
        dialog.show();
    }

    /**
     * Shows the prompt when the code differs from the one stored under new_version or more than a
     * day has passed since last_alert_time, and records code and time whenever it returns true.
     * Example: with 57 stored, the same 57 arriving 23 hours later gives 82,800,000 ms, below
     * 86,400,000, so false; after 25 hours it is true and the time is rewritten.
     */
    protected boolean needShowUpdateDialog(VersionBean result) {
        SharedPreferences sPreferences = mCtx.getSharedPreferences("update_cfg", Context.MODE_PRIVATE);
        // Defaults to -1 when nothing has been stored yet.
        int oldVerion = sPreferences.getInt("new_version", -1);
        boolean isNeedShow = true;
        if (oldVerion == result.getVerCode()) {
            long lastTime = sPreferences.getLong("last_alert_time", -1);
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTime > UPDATE_ALERT_INTERVAL) {
                isNeedShow = true;
            } else {
                isNeedShow = false;
            }
        }
        if (isNeedShow) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("new_version", result.getVerCode());
            editor.putLong("last_alert_time", System.currentTimeMillis());
            // commit writes synchronously, here on the main thread since onPostExecute calls this
            // method.
            editor.commit();
        }
        return isNeedShow;
    }

    protected void showNeedUpdateDialog(VersionBean result) {
        AlertDialog.Builder db = new AlertDialog.Builder(mCtx);
        db.setTitle(mCtx.getString(R.string.update_found, result.getVerName()));
        db.setMessage(result.getUpdateDescription());
        db.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onClickConfirmUpdate();
            }
        });
        // a forced update can only be taken or the app left
        final boolean forced = result.isForcedToUpdate();
        db.setNegativeButton(forced ? R.string.update_exit : R.string.update_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (forced) {
                    stopApp();
                }
            }
        });
        // When forced, the back key cannot close the dialog, leaving download or exit as the only
        // ways out.
        db.setCancelable(!forced);
        mAlertDialog = db.create();
        mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mAlertDialog.show();
    }

    protected void stopApp() {
        XActionApplication.getInstance().exit();
    }

    /**
     * Downloads from mNewVersionBean's URL on a background thread, passes progress to the main
     * thread through publishProgress and hands a finished file to install.
     */
    protected void onClickConfirmUpdate() {
        AsyncTask<Void, Double, File> asyncTask = new AsyncTask<Void, Double, File>() {
            private int currentPercent = 0;

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onProgressUpdate(Double... values) {
                Double v = values[0];
                // Fractions outside (0, 1] are ignored. For example 0.4567 becomes 45.67,
                // truncated to 45, and is shown only if above the last shown percent, so repeated
                // or falling values cause no refresh.
                if (v > 0 && v <= 1){
                    Double vi = v * 100;
                    if (vi.intValue() - currentPercent > 0 ){
                        currentPercent = vi.intValue();
                        updateDownloadProgressNotification(currentPercent);
                    }
                }
            }

            @Override
            protected File doInBackground(Void... params) {
                File apkFile = null;
                try {
                    apkFile = DownloadMgr.getInstance().getNetAppApk(mCtx, mNewVersionBean.getDownloadUrl(), new DownloadMgr.onDownloadProgressChangedListener() {
                        @Override
                        public void onDownloadProgressChanged(double percentInDouble) {
                            // Called on the download thread; publishProgress moves the value to
                            // onProgressUpdate on the main thread.
                            Double[] values = {percentInDouble};
                            publishProgress(values);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return apkFile;
            }

            @Override
            protected void onPostExecute(File result) {
                // Null means the download threw or returned nothing; the partial progress
                // notification is then removed and a toast shown.
                if (result != null) {
                    install(result);
                } else {
                    if (mNotificationManager != null) {
                        mNotificationManager.cancel(NOTIFICATION_ID);
                    }
                    mCurrentNotification = null;
                    UiTools.showToast(mCtx, R.string.file_download_error);
                }
            }
        };
        asyncTask.execute();

    }

    /**
     * Creates the NotificationManager on first use. A value of 100 or more removes the
     * notification and clears it, so a later download starts a fresh one.
     */
    protected void updateDownloadProgressNotification(int currentPercent) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (currentPercent >= 100) {
            mNotificationManager.cancel(NOTIFICATION_ID);
            mCurrentNotification = null;
            return;
        }
        // refreshed at most every 300 ms
        long now = System.currentTimeMillis();
        if (mCurrentNotification != null && now - lastUpdateNotificationTime < 300) {
            return;
        }
        lastUpdateNotificationTime = now;
        // The first update builds the notification with a custom RemoteViews layout; later calls
        // change only its text field.
        if (mCurrentNotification == null) {
            mCurrentNotification = new Notification();
            mCurrentNotification.icon = R.drawable.ic_launcher;
            mCurrentNotification.tickerText = mCtx.getString(R.string.update_downloading);
            // FLAG_ONGOING_EVENT keeps the user from swiping it away while the download runs.
            mCurrentNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            mCurrentNotification.contentView = new RemoteViews(mCtx.getPackageName(), R.layout.layout_notification_base);
            mCurrentNotification.contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
            mCurrentNotification.contentView.setTextViewText(R.id.title, mCtx.getString(R.string.update_downloading));
        }
        mCurrentNotification.contentView.setTextViewText(R.id.text,
                mCtx.getString(R.string.current_percent_progress, "" + currentPercent) + "%");
        mNotificationManager.notify(NOTIFICATION_ID, mCurrentNotification);
    }

    /**
     * ACTION_VIEW with the APK MIME type opens the system package installer;
     * FLAG_ACTIVITY_NEW_TASK is required because mCtx may not be an Activity.
     */
    private void install(final File newApkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(newApkFile), "application/vnd.android.package-archive");
        mCtx.startActivity(intent);
    }

    /**
     * Each broadcast received starts a new global check; registered in init and unregistered in
     * release on the same context.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkGlobalVersion();
        }
    };

    public void release() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // call this only after init.
        mCtx.unregisterReceiver(mReceiver);
    }

    public void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CHECK_UPDATE);
        mCtx.registerReceiver(mReceiver, filter);
    }

}
