package com.elvavik.prescholleducation.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * This class provides utility methods for network connections.
 */
public class NetworkUtils {

    /**
     * Never assigned in this class, so it must be set before any network check is called.
     */
    private ConnectivityManager mConnectivityManager;
    
	private static NetworkUtils mSingleInstance = null;

	private NetworkUtils() {
	}
	
	/**
	 * Synchronized so concurrent first calls still share one instance.
	 */
	public static synchronized NetworkUtils getSingleInstance() {
		if (mSingleInstance == null) {
			mSingleInstance = new NetworkUtils();
		}
		return mSingleInstance;
	}
	
    //wifi网络是否可用
    public boolean isWifiConnected() {
        NetworkInfo wifiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null when the device has no such network type, and this line then
        // throws.
        return wifiNetworkInfo.isConnected();
    }

    //3g网络是否可用
    public boolean is3GConnected() {
        NetworkInfo mobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileNetworkInfo.isConnected();
    }
    
    public boolean isNetworkAvaible() {
		// Only Wi-Fi and mobile count; other transports report unavailable.
		return isWifiConnected() || is3GConnected();
	}
}
