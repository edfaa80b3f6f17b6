/*
 * Refresh task with toast, progress dialog and sound turned off whose background job is
 * doGetNetRefresh. After it, doRequeryCursor and then doOnRefreshFinish receive the returned map,
 * in that order.
 */
package com.ixtalin.t1ool.framework.asynctask;

import android.app.Activity;

import com.ixtalin.t1ool.R;

import java.util.HashMap;

public abstract class XRefreshTask extends PostGetTask<HashMap<String, Object>> {

	public XRefreshTask(Activity activityConext) {
		super(activityConext, R.string.loading, R.string.fail_refresh, false, false, false);
	}

	@Override
	protected HashMap<String, Object> doBackgroudJob() throws Exception {
		return doGetNetRefresh();
	}

	@Override
	protected void doPostJob(Exception exception, HashMap<String, Object> map) throws Exception {
		if (exception != null) {
			// Throwing here means neither refresh callback runs when the background fetch failed.
			throw exception;
		}
		doRequeryCursor(map);
		doOnRefreshFinish(map);
	}

	abstract public void doOnRefreshFinish(HashMap<String, Object> result);

	abstract public void doRequeryCursor(HashMap<String, Object> result);

	abstract public HashMap<String, Object> doGetNetRefresh() throws Exception;
}
