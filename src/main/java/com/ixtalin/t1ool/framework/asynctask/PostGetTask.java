package com.ixtalin.t1ool.framework.asynctask;

import android.app.Activity;

/**
 * A LoadableAsyncTask that takes no params: the job gets its input from the subclass.
 */
public abstract class PostGetTask<Result> extends LoadableAsyncTask<Void, Void, Result> {

	public PostGetTask(Activity activity, int loadingTip, int failTip, boolean flagShowFailToast,
			boolean flagShowProgress, boolean flagPlayFinishSound) {
		super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress, flagPlayFinishSound);
	}
}
