/*
 * Keeps one random id per installation in private preferences, derives a push token from that id
 * and an account, and hands out rising notification ids from a counter shared by the whole
 * process.
 */
package com.ixtalin.t1ool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids of this installation: the device id sent at login, the push token and notification ids.
 */
public class UniqueIdUtil {

	/**
	 * Incremented before use, so the first id handed out is 1001; being static, it starts again at
	 * 1000 when the process restarts.
	 */
	private static final AtomicInteger notificationId = new AtomicInteger(1000);

	/**
	 * An id made once per installation and kept in the preferences.
	 */
	public static String genDeviceUniqueId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
		String id = prefs.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so the id is stored before it is returned, and later
			// calls read the same value.
			prefs.edit().putString("device_id", id).commit();
		}
		return id;
	}

	public static String genPushToken(Context context, String account) {
		try {
			return MessageDigestGenerator.generateHash("MD5", genDeviceUniqueId(context) + account);
		} catch (Exception e) {
			return genDeviceUniqueId(context) + account;
		}
	}

	public static int getNotificationId() {
		return notificationId.incrementAndGet();
	}
}
