/*
 * Lazily created singleton that holds the ConnectivityManager taken from the application object
 * and reports whether Wi-Fi, mobile data or either is connected.
 */
package com.elvavik.prescholleducation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvavik.prescholleducation.PreSchoolEducationApplication;

/**
 * This class provides utility methods for network connections.
 */
public class NetworkUtils {

    private ConnectivityManager mConnectivityManager;
    
	private static NetworkUtils mSingleInstance = null;

	/**
	 * Private, so instances come only from getSingleInstance; the application instance must
	 * already exist when it runs.
	 */
	private NetworkUtils() {
		mConnectivityManager = (ConnectivityManager) PreSchoolEducationApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * synchronized so that concurrent first calls create just one instance.
	 */
	public static synchronized NetworkUtils getSingleInstance() {
		if (mSingleInstance == null) {
			mSingleInstance = new NetworkUtils();
		}
		return mSingleInstance;
	}
	
    //wifi网络是否可用
    public boolean isWifiConnected() {
        // getNetworkInfo returns null when the device has no network of this type, hence the null
        // check.
        NetworkInfo wifiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
    }

    //3g网络是否可用
    public boolean is3GConnected() {
        NetworkInfo mobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileNetworkInfo != null && mobileNetworkInfo.isConnected();
    }
    
    /**
     * True if either Wi-Fi or mobile reports connected; no other network type is checked.
     */
    public boolean isNetworkAvaible() {
		return isWifiConnected() || is3GConnected();
	}
}
