/*
 * Static checks that ask Android system services whether location providers are switched on and
 * whether the device has a network connection. Each method takes a Context and keeps no state
 * between calls. The combined location check is true when either the network or the GPS provider
 * is enabled.
 */
package com.elvavik.prescholleducation.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;

public class ZtPhoneCheck {
    // 手机GPS判断
    public static boolean isGpsLocationAvaliable(Context ctx) {
        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        boolean result = true;
        // getProviders(true) lists only enabled providers, so finding GPS in it means GPS is on;
        // an empty list falls through to false.
        List<String> enabledProvicers = locationManager.getProviders(true);
        for (String provider : enabledProvicers) {
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                return result;
            }
        }
        result = false;
        return result;
    }

    // 手机网络基站定位判断
    public static boolean isNetworkLocationAvaliable(Context ctx) {
        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        boolean result = true;
        List<String> enabledProvicers = locationManager.getProviders(true);
        for (String provider : enabledProvicers) {
            if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                return result;
            }
        }
        result = false;
        return result;
    }

    // 手机定位服务判断
    public static boolean isLocationServiceAvailation(Context ctx) {
        // Network is tested first, so the GPS lookup runs only when the network provider is off.
        return isNetworkLocationAvaliable(ctx) || isGpsLocationAvaliable(ctx);
    }

    /**
     * 网络是否可用
     *
     * @return boolean
     */
    public static boolean isNetworkAvaliable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // When there is no active network, the result is false instead of a dereference of null.
        return network != null ? network.isAvailable() : false;
    }

    /**
     * 手机是否已联网或者正使用3G(UMTS)网络
     */
    public static boolean isWifiEnabled(Context ctx) {
        ConnectivityManager mgrConn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mgrTel = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Any active network in the CONNECTED state counts, whatever its type, and so does a
        // telephony network type of UMTS even without an active connection.
        return (mgrConn.getActiveNetworkInfo() != null && mgrConn.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) || mgrTel.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS;
    }
}
