package com.ixtalin.t1ool.framework.asynctask;

import android.app.Activity;

/**
 * The LoadableAsyncTask that screens extend directly.
 */
public abstract class DefaultLoadableAsyncTask<Params, Progress, Result> extends
		LoadableAsyncTask<Params, Progress, Result> {

	public DefaultLoadableAsyncTask(Activity activity) {
		super(activity);
	}

	public DefaultLoadableAsyncTask(Activity activity, int loadingTip, int failTip,
			boolean flagShowFailToast, boolean flagShowProgress, boolean flagPlayFinishSound) {
		super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress, flagPlayFinishSound);
	}
}
