/*
 * Runs a subclass's doBackgroudJob off the main thread and turns the outcome into one doPostJob
 * call on the main thread. Any exception from the job is stored in the exception field and not
 * thrown. onPostExecute then closes the optional progress dialog and shows an optional failure
 * toast. It then asks GlobalExceptionBlockHandler whether to go on; when it does, doPostJob gets
 * both the exception and the result. Anything doPostJob throws goes to DefaultExceptionHandler,
 * and then to dealUnhandleException if that handler rethrows it.
 */
package com.elvavik.prescholleducation.framework.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvavik.prescholleducation.framework.exception.ExceptionHandler;
import com.elvavik.prescholleducation.framework.exception.impl.DefaultExceptionHandler;
import com.elvavik.prescholleducation.framework.exception.impl.GlobalExceptionBlockHandler;

import java.lang.ref.WeakReference;

public abstract class LoadableAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	/**
	 * Set by doInBackground when the job fails, and possibly replaced in onPostExecute by what a
	 * handler throws; null means the job succeeded.
	 */
	protected Exception exception;
	protected boolean flagShowProgress = true;
	protected boolean flagShowFailToast = false;

	/**
	 * Held weakly, so the task does not keep the activity reachable on its own; get() returns null
	 * once the activity is collected.
	 */
	protected WeakReference<Activity> activity;
	/**
	 * String resource ids: loadingTip is the dialog message, and failTip is a format string that
	 * receives the exception message.
	 */
	protected int loadingTip;
	protected int failTip;
	protected ProgressDialog dialog;

	/**
	 * Both flags are false, so loadingTip and failTip stay 0 and are never read.
	 */
	public LoadableAsyncTask(Activity context) {
		this.activity = new WeakReference<Activity>(context);
		flagShowFailToast = false;
		flagShowProgress = false;
	}

	public LoadableAsyncTask(Activity context, int loadingTip, int failTip,
			boolean flagShowFailToast,
			boolean flagShowProgress, boolean flagPlayFinishSound) {
		this.activity = new WeakReference<Activity>(context);
		this.loadingTip = loadingTip;
		this.failTip = failTip;
		this.flagShowFailToast = flagShowFailToast;
		this.flagShowProgress = flagShowProgress;
		this.dialog = new ProgressDialog(context);
	}

	protected abstract Result doBackgroudJob() throws Exception;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// No dialog is shown for a finishing activity, and a failing show() is ignored so the task
		// still runs.
		if (flagShowProgress && !activity.get().isFinishing()) {
			this.dialog = new ProgressDialog(activity.get());
			dialog.setMessage(activity.get().getString(loadingTip));
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	protected abstract void doPostJob(Exception exception, Result result) throws Exception;

	@Override
	protected Result doInBackground(Params... params) {
		Result result = null;
		try {
			// Any exception ends the job with a null result; onPostExecute decides what to do with
			// it.
			result = doBackgroudJob();
		} catch (Exception e) {
			this.exception = e;
		}
		return result;
	}

	protected abstract void dealUnhandleException(Exception unHandledException);

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (flagShowProgress) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (flagShowFailToast && exception != null) {
			String errorMsg ;
			// A null or empty message becomes "", so the toast never shows the word null.
			if(TextUtils.isEmpty(exception.getMessage())){
				errorMsg = "";
			}else{
				errorMsg = exception.getMessage();
			}
			try {
				Toast.makeText(activity.get(), activity.get().getString(failTip, errorMsg), Toast.LENGTH_LONG).show();
			} catch (Exception ignorExection) {

			}
		}

		// Stays true unless the global handler returns false, which happens only for auth or
		// session exceptions with force-alert set; doPostJob is then skipped.
		boolean continuePass = true;
		if (exception != null) {
			ExceptionHandler exceptionHandler = new GlobalExceptionBlockHandler(
					activity.get());
			try {
				// GlobalExceptionBlockHandler.handleException always rethrows its argument, so
				// this catch stores the same exception back.
				exceptionHandler.handleException(exception);
			} catch (Exception e) {
				exception = e;
			}
			
			try {
				// For any other exception type the handler throws, so continuePass stays true and
				// doPostJob still runs with that exception.
				continuePass = exceptionHandler.handleBlockException(exception);
			} catch (Exception e) {
				exception = e;
			}
		}
		
		if (continuePass) {
			try {
				doPostJob(exception, result);
			} catch (Exception e) {
				try {
					// Shows a toast for the known network, result and auth types; any other type
					// is rethrown and ends in dealUnhandleException.
					ExceptionHandler exceptionResult = new DefaultExceptionHandler(activity.get());
					exceptionResult.handleException(e);
				} catch (Exception unHandledException) {
					unHandledException.printStackTrace();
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
	
}
