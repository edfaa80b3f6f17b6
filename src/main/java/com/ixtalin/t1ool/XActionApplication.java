/*
 * Application subclass that stores itself as a static instance. On every process start it sets up
 * Cookies, new-content data, push and the auto-update service; the chat kit is set up only in the
 * main process. Screens register with pushActivity and popActivity, and clearAllActivities
 * finishes every registered screen when the app exits.
 */
package com.ixtalin.t1ool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.data.NewContentDataUtil;
import com.elvavik.prescholleducation.PreSchoolEducationApplication;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.service.AutoUpdateVersionService;

import io.rong.imkit.RongIM;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * The application: keeps the stack of open activities and starts the chat, push and
 * education parts once per process.
 */
public class XActionApplication extends PreSchoolEducationApplication {

	private static XActionApplication instance;

	/**
	 * Ids of the I-ga posts praised in this run.
	 */
	public static Set<Integer> praiseIGa = new HashSet<Integer>();

	private final LinkedList<Activity> activityStack = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		// Set before super.onCreate so that code run during the parent's startup can already reach
		// getInstance.
		instance = this;
		super.onCreate();
		Cookies.initContext(this);
		NewContentDataUtil.initContext(this);
		// The chat kit runs only in the main process.
		if (getApplicationInfo().packageName.equals(getCurProcessName(this))) {
			RongIM.init(this);
			RongCloudEvent.init(this);
		}
		JPushInterface.init(this);
		AutoUpdateVersionService.getInstance(this).init();
	}

	public static XActionApplication getInstance() {
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void popActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public void clearAllActivities() {
		// The loop runs over a copy, so it stays valid even if popActivity changes the stack while
		// screens finish.
		for (Activity activity : new LinkedList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
	}

	public void exit() {
		clearAllActivities();
	}

	/**
	 * Finds this process's name by matching its pid among the running app processes, and returns
	 * null when none matches.
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null && am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
