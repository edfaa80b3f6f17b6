/*
 * Template for pull-to-refresh tasks. doBackgroudJob delegates to doGetNetRefresh. doPostJob
 * rethrows a given exception; otherwise it passes the same result map first to doRequeryCursor and
 * then to doOnRefreshFinish.
 */
package com.elvavik.prescholleducation.framework.asynctask;

import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import android.app.Activity;

import com.elvavik.prescholleducation.activity.R;

import java.util.HashMap;

/**
 * 上拉刷新和下拉刷新的模板，必须实现这三个方法： 
 * 1.网络刷新数据 doGetNetRefresh 
 * 2.刷新数据库cursor doRequeryCursor
 * 3.刷新完毕 doOnRefreshFinish
 */
public abstract class XRefreshTask extends PostGetTask<HashMap<String, Object>> {

	public XRefreshTask(Activity activityConext) {
		// Passes the loading and refresh-failure strings, with all three trailing flags false.
		super(activityConext, R.string.loading, R.string.fail_refresh, false,
				false, false);
	}

	@Override
	protected HashMap<String, Object> doBackgroudJob() throws Exception {
		return this.doGetNetRefresh();
	}

	/**
	 * 有异常时继续抛出，否则刷新cursor并通知刷新完毕
	 */
	@Override
	protected void doPostJob(Exception exception,
			HashMap<String, Object> hashMap) throws Exception {
		// Rethrowing hands the failure back to whoever called doPostJob, so both callbacks run
		// only on success.
		if (exception != null) {
			throw exception;
		} else {
			this.doRequeryCursor(hashMap);
			this.doOnRefreshFinish(hashMap);
		}
	}

	/**
	 * 从网络获取刷新数据
	 */
	public abstract HashMap<String, Object> doGetNetRefresh() throws Exception;

	/**
	 * 重新查询cursor
	 */
	public abstract void doRequeryCursor(HashMap<String, Object> mapResult);

	/**
	 * 刷新完毕以后UI更新
	 */
	public abstract void doOnRefreshFinish(HashMap<String, Object> hashMap);

}
