/*
 * Thin wrappers over android.util.Log that tag each message by area (network, activity, service,
 * app) at info, warning or error level. Every one of the twelve methods is gated by SHOW_LOG.
 */
package com.elvavik.prescholleducation.utils;

import android.util.Log;

public class LOG {
	private static final String NET_TAG      = "GL_NET";
	private static final String ACTIVITY_TAG = "GL_ACTIVITY";
	private static final String SERVICE_TAG  = "GL_SERVICE";

	private static final String APP_TAG      = "GL_APP";

	/**
	 * A single static final switch; setting it false silences every wrapper below at once.
	 */
	private static final boolean SHOW_LOG = true;

 
	
	public static void iNet(String log) {
		if (SHOW_LOG)
			Log.i(NET_TAG, log);
	}

	public static void iActivity(String log) {
		if (SHOW_LOG)
			Log.i(ACTIVITY_TAG, log);
	}

	public static void iService(String log) {
		if (SHOW_LOG)
			Log.i(SERVICE_TAG, log);
	}

	public static void eNet(String log) {
		if (SHOW_LOG)
			Log.e(NET_TAG, log);
	}

	public static void eActivity(String log) {
		if (SHOW_LOG)
			Log.e(ACTIVITY_TAG, log);
	}

	public static void eService(String log) {
		if (SHOW_LOG)
			Log.e(SERVICE_TAG, log);
	}

	public static void wNet(String log) {
		if (SHOW_LOG)
			Log.w(NET_TAG, log);
	}

	public static void wActivity(String log) {
		if (SHOW_LOG)
			Log.w(ACTIVITY_TAG, log);
	}

	public static void wService(String log) {
		if (SHOW_LOG)
			Log.w(SERVICE_TAG, log);
	}
	
	public static void iApp(String log) {
		if (SHOW_LOG)
			Log.i(APP_TAG, log);
	}
	
	public static void wApp(String log) {
		if (SHOW_LOG)
			Log.w(APP_TAG, log);
	}

	public static void eApp(String log) {
		if (SHOW_LOG)
			Log.e(APP_TAG, log);
	}
}
