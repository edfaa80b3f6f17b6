/*
 * Downloads a file from a URL on an AsyncTask, shows rising percent progress in an ongoing
 * notification, and opens the package installer on the saved file. download stores the title, then
 * doInBackground calls DownloadMgr.getNetAppApk, whose listener forwards fractions through
 * publishProgress. onProgressUpdate turns each fraction into a whole percent and calls
 * updateDownloadProgressNotification only when the percent rises. The notification, its manager
 * and the last update time are instance fields shared by these UI-thread callbacks. A null file
 * cancels the notification and shows an error toast.
 */
package com.ixtalin.t1ool.http.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.utils.UiTools;
import com.ixtalin.t1ool.utils.UniqueIdUtil;

import java.io.File;

public class ApkDownloadTask {

	/**
	 * Fetched once per instance, so every notify and cancel call from this task targets the same
	 * notification.
	 */
	private final int NOTIFICATION_ID = UniqueIdUtil.getNotificationId();
	private Activity activity;
	
	public ApkDownloadTask(Activity activity){
		this.activity = activity;
	}
	
	public void download(final String url, String title){
		// Must be set before the task runs, because the notification built later reads titleString
		// for its ticker and title.
		this.titleString = title;
		
		new AsyncTask<Void, Double, File>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected File doInBackground(Void... params) {
                File netAppApk = null;
                // Any exception is printed and swallowed, leaving null, which onPostExecute treats
                // as a failed download.
                try {
                    netAppApk = DownloadMgr.getInstance().getNetAppApk(
                            activity, url, new DownloadMgr.onDownloadProgressChangedListener() {

                                @Override
                                public void onDownloadProgressChanged(double percentInDouble) {
                                    // Called on the background thread; AsyncTask delivers the
                                    // value to onProgressUpdate on the UI thread.
                                    publishProgress(percentInDouble);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return netAppApk;
            }
            
            //当前百分比进度
            private int currentPercent = 0;
            @Override
            protected void onProgressUpdate(Double... values) {
                Double progress = values[0];
                // Fractions outside (0, 1] are ignored, which covers the negative values produced
                // when the content length is unknown. For example, 0.4567 becomes 45.67 and then
                // 45.
                if(progress>0 && progress<=1){
                    Double percentDouble = progress*100;
                    int progressInt = percentDouble.intValue();
                    // Only a higher whole percent goes on, so repeated values from many 1 KB
                    // chunks cause one update each.
                    if(progressInt-currentPercent>0){
                        currentPercent = progressInt;
                        updateDownloadProgressNotification(currentPercent);
                    }
                }
            };
            
            @Override
            protected void onPostExecute(File result) {
                // On success the progress path has already hidden the notification at 100 percent,
                // so only the installer is opened here.
                if (null != result) {
                    install(result);
                }else {
                    if(mNotificationManager!=null){
                        mNotificationManager.cancel(NOTIFICATION_ID);
                    }
                    mCurrentNotification = null;
                    UiTools.showToast(activity, R.string.file_download_error);
                }
            };
            
        }.execute();
	}
	
	/**
	 * Zero means no update has been shown yet, which lets the first one through.
	 */
	private long lastUpdateNotificationTime = 0l;
	protected void updateDownloadProgressNotification(int currentPercent){
	    // 100 percent removes the notification instead of showing it full.
	    if(currentPercent==100){
	        //hide the notification
	        if(mNotificationManager!=null){
                mNotificationManager.cancel(NOTIFICATION_ID);
            }
	        mCurrentNotification = null;
	    }else{
	        // 限制通知刷新频率，间隔不少于300毫秒
	        if(0==lastUpdateNotificationTime){
	            lastUpdateNotificationTime = System.currentTimeMillis();
	        }else{
	            if(System.currentTimeMillis()-lastUpdateNotificationTime<300l){
	                return;
	            }
	        }
	        
	        lastUpdateNotificationTime = System.currentTimeMillis();
	        // The first shown update builds and posts the notification; later ones only change its
	        // text and post it again.
	        if(mCurrentNotification==null){
	            if(mNotificationManager==null){
	                mNotificationManager =  (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
	            }
	            final Notification notification = new Notification();
	            notification.icon                = R.drawable.ic_launcher;
		        notification.tickerText          = titleString;
		        // The tap intent is a broadcast with HELLO_ACTION; FLAG_UPDATE_CURRENT replaces
		        // the extras of any matching pending intent.
		        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, new Intent(HELLO_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
		        notification.flags               = notification.flags | notification.defaults;
		        RemoteViews remoteView           = new RemoteViews(activity.getPackageName(), R.layout.layout_notification_base);
		        remoteView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
		        remoteView.setTextViewText(R.id.title, titleString);
		        remoteView.setTextViewText(R.id.text, 
		                activity.getString(R.string.current_percent_progress, ""+currentPercent) + "%");
		        notification.contentView         = remoteView ;
		        notification.contentIntent       = pendingIntent;
		        // Ongoing notifications cannot be swiped away, so only the cancel calls in this
		        // class remove it.
		        notification.flags               =  notification.flags | Notification.FLAG_ONGOING_EVENT;
		        mNotificationManager.notify(NOTIFICATION_ID, notification);
		        mCurrentNotification = notification;
	        }else{
	            // Edits the same RemoteViews object and then calls notify again, since changing
	            // the view alone does not refresh what is shown.
	            mCurrentNotification.contentView.setTextViewText(R.id.text, 
	                    activity.getString(R.string.current_percent_progress, ""+currentPercent) + "%");
	            mNotificationManager.notify(NOTIFICATION_ID, mCurrentNotification);
	        }
	    }
	    
	}

	private String titleString;
	private static final String HELLO_ACTION = "com.ixtalin.t1ool.hello";
	private Notification mCurrentNotification;
	private NotificationManager mNotificationManager;
	
	private void install(File newApkFile) {
		// Opens the file's URI with the package-archive MIME type; FLAG_ACTIVITY_NEW_TASK starts
		// the installer in its own task.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(newApkFile), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

}
