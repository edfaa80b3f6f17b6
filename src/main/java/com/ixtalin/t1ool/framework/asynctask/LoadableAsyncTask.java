/*
 * Runs a subclass's doBackgroudJob off the UI thread and hands its result and any thrown exception
 * to doPostJob on the UI thread. Before the job it may show a progress dialog. Afterwards it stops
 * if the activity is gone or finishing; otherwise it dismisses the dialog, plays a sound and shows
 * a failure toast as the three flags say. Exceptions pass through GlobalExceptionBlockHandler,
 * which can keep doPostJob from running. A failure inside doPostJob goes to
 * DefaultExceptionHandler and, if that throws too, to dealUnhandleException.
 */
package com.ixtalin.t1ool.framework.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.framework.exception.impl.DefaultExceptionHandler;
import com.ixtalin.t1ool.framework.exception.impl.GlobalExceptionBlockHandler;
import com.ixtalin.t1ool.utils.SoundUtil;

import java.lang.ref.WeakReference;

public abstract class LoadableAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {
	
    /**
     * Set on the background thread by doInBackground and read in onPostExecute, where handler
     * failures can replace it.
     */
    protected Exception exception;
    protected boolean flagShowProgress = true;

    protected boolean flagShowFailToast = false;
    protected boolean flagPlayFinishSound = false;

    /**
     * Weak so a running task does not keep the activity alive; each use re-reads it with get().
     */
    protected WeakReference<Activity> activity;
    protected ProgressDialog dialog;
    protected int loadingTip;
    protected int failTip;

    /**
     * Leaves loadingTip and failTip at 0 and creates no dialog; with every flag false neither is
     * used.
     */
    public LoadableAsyncTask(Activity activity) {
    	this.activity = new WeakReference<Activity>(activity);
    	flagShowFailToast = false;
    	flagShowProgress = false;
    	flagPlayFinishSound = false;
    }
    public LoadableAsyncTask(Activity activity, int loadingTip, int failTip,
                             boolean flagShowFailToast, boolean flagShowProgress,
                             boolean flagPlayFinishSound) {
        this.activity = new WeakReference<Activity>(activity);
        this.loadingTip = loadingTip;
        this.failTip = failTip;
        this.flagShowFailToast = flagShowFailToast;
        this.flagShowProgress = flagShowProgress;
        this.flagPlayFinishSound = flagPlayFinishSound;
        // Replaced by a fresh dialog in onPreExecute whenever one is shown.
        dialog = new ProgressDialog(activity);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (flagShowProgress) {
            // A loadingTip of -1 skips the dialog.
            if (!activity.get().isFinishing() && loadingTip != -1) {
				dialog = new ProgressDialog(activity.get());
				dialog.setMessage(activity.get().getString(loadingTip));
				dialog.show();
			}
        }
    }

    @Override
    protected Result doInBackground(Params... p) {
        Result output = null;
        try {
            output = doBackgroudJob();
        } catch (Exception e) {
            // The exception is kept rather than thrown, and the result stays null.
            exception = e;
        }
        return output;
    }

    /**
     * Runs on the UI thread after the background job, unless the exception
     * handlers block it.
     *
     * @param exception exception raised by the background job, or null
     * @param results   output of doBackgroudJob
     * @throws Exception
     */
    abstract protected void doPostJob(Exception exception, Result results) throws Exception;

    @Override
    protected void onPostExecute(Result results) {
        super.onPostExecute(results);
        // If the activity was collected or is finishing, nothing below runs, so neither the dialog
        // dismiss nor doPostJob happens.
        if(activity.get()==null||activity.get().isFinishing()) {
            return;
        }

        if (flagShowProgress) {
            try {
                // Wrapped so a failed dismiss is only logged and the remaining steps still run.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (flagPlayFinishSound) {
            SoundUtil.playFinishSound(activity.get(), R.raw.voice);
        }
        if (flagShowFailToast && exception != null) {
            if (failTip != -1) {
                String msg;
                // A null or empty message is passed as "" into the format argument of failTip.
                if (TextUtils.isEmpty(exception.getMessage())) {
                    msg = "";
                } else {
                    msg = exception.getMessage();
                }
                Toast.makeText(activity.get(),
                        activity.get().getString(failTip, msg), Toast.LENGTH_LONG)
                        .show();
            }
        }
        boolean continuePass = true;
        if (exception != null) {
            GlobalExceptionBlockHandler ebh = new GlobalExceptionBlockHandler(activity.get());
            try {
                // here we preserved the place for advanced global exception handle
                    ebh.handleException(exception);
            } catch (Exception e1) {
                // A failure of the global handler replaces the original exception for the block
                // check and for doPostJob.
                exception = e1;
            }
            // here we preserved the place for application specific exception handle
            try {
                // Decides whether doPostJob runs; if this call throws, continuePass stays true and
                // doPostJob receives the new exception.
                continuePass = ebh.handleBlockException(exception);
            } catch (Exception e1) {
                exception = e1;
            }
        }

        if (continuePass) {
            try {
                doPostJob(exception, results);
            } catch (Exception e) {
                try {
                    new DefaultExceptionHandler(activity.get()).handleException(e);
                } catch (Exception unHandledException) {
                    unHandledException.printStackTrace();
                    // Last resort, used only when the default handler itself threw.
                    dealUnhandleException(unHandledException);
                }
            }
        }
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * Runs on the background thread; its result is passed to doPostJob.
     *
     * @return result of the background work
     * @throws Exception
     */
    abstract protected Result doBackgroudJob() throws Exception;


    abstract protected void dealUnhandleException(Exception exception);

}
