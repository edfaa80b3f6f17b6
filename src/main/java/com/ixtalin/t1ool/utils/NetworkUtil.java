/*
 * Checks connectivity through the system ConnectivityManager, which is held by a lazily created
 * shared instance. It also offers helpers to open the wireless settings screen and to read a debug
 * resource flag. Only the first Context passed to getInstance supplies the service; later contexts
 * are ignored.
 */
package com.ixtalin.t1ool.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.ixtalin.t1ool.R;

public class NetworkUtil {

	private static NetworkUtil mInstance;
	private ConnectivityManager manager;

	private NetworkUtil(Context ctx) {
		manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static NetworkUtil getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new NetworkUtil(ctx);
		}
		return mInstance;
	}

	/**
	 * Reports true when either Wi-Fi or mobile data is connected or still connecting. A network
	 * type the device lacks gives null info and counts as false.
	 */
	public boolean isNetworkAvaible() {
		boolean isWifi = false;
		boolean is3G = false;
		NetworkInfo wifiNI = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNI = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifiNI != null) {
			isWifi = wifiNI.isConnectedOrConnecting();
		}

		if (mobileNI != null) {
			is3G = mobileNI.isConnectedOrConnecting();
		}

		return isWifi || is3G;
	}

	public static void startSetNetworkActivity(Activity currActivity){
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		currActivity.startActivity(intent);
	}
	
    public static boolean isUsingRemote(Context ctx) {
    	// True only when the string resource is exactly "1".
    	return ctx.getResources().getString(R.string.remote_server_flag_when_debug).equals("1");
    }
}
