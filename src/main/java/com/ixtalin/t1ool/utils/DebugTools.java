/*
 * Builds a debug report from device build fields, the current time, the installed version name and
 * an exception's stack trace, and renders it as JSON text. isDebug reads a string resource flag.
 */
package com.ixtalin.t1ool.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugTools {
	public static boolean isDebug(Context ctx) {
		// Only the exact text "1" counts as debug.
		return ctx.getString(R.string.debug_flag).equals("1");
	}
	
	public static Report getReport(){
		Report report = new Report();
		// Plain concatenation, so a null build field prints as "null".
		String device = 
				"BOARD: " + Build.BOARD
				+ ", BRAND: " + Build.BRAND
				+ ", MANUFACTURER: " + Build.MANUFACTURER //制造商
				+ ", MODEL: " + Build.MODEL  //硬件型号
				+ ", PRODUCT: " + Build.PRODUCT
				+ ", RADIO: " + Build.RADIO
				+ ", RADITAGSO: " + Build.TAGS
				+ ", TIME: " + Build.TIME
				+ ", TYPE: " + Build.TYPE  //版本类型
				+ ", USER: " + Build.USER 
				+ ", VERSION.RELEASE: " + Build.VERSION.RELEASE //固件版本号
				+ ", VERSION.CODENAME: " + Build.VERSION.CODENAME//开发代号
				+ ", VERSION.INCREMENTAL: " + Build.VERSION.INCREMENTAL
				+ ", VERSION.SDK_INT: " + Build.VERSION.SDK_INT  //SDK版本
				;
		report.device = device;
		report.time = System.currentTimeMillis();
		 try {
			 String packageName = XActionApplication.getInstance().getPackageName();
			// Reads the version name through the application singleton rather than a passed
			// context.
			PackageInfo packageInfo = XActionApplication.getInstance().getPackageManager().getPackageInfo(packageName,0);
			 String version = packageInfo.versionName;
			 report.softwareVersion = "VER->" + version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return report;
	}
	
	public static class Report{
		public String device;
		public String msg;
		public long time;
		public String softwareVersion;
	 
		@Override
		public String toString() {
			String result ="";
			// org.json drops a key whose value is null, so msg and softwareVersion are absent
			// unless set; the version key is written with a trailing colon.
			JSONObject json = new JSONObject();
			try {
				json.put("device", device);
				json.put("msg", msg);
				json.put("time", time);
				json.put("softwareVersion:", softwareVersion);
				result = json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			return result;
		}
		
		/**
		 * Must run before toString for the stack trace to appear under msg.
		 */
		public void parseException(Throwable ex){
			 msg = getErrorInfoFromException(ex);
		}

		/**
		 * Prints the full stack trace into a string wrapped in CRLF pairs; the fixed fallback text
		 * is returned only if printing throws.
		 */
		private String getErrorInfoFromException(Throwable e) {
			String result = "bad getErrorInfoFromException";
	        try {
	                java.io.StringWriter sw = new java.io.StringWriter();
	                java.io.PrintWriter pw = new java.io.PrintWriter(sw);
	                e.printStackTrace(pw);
	                result = "\r\n" + sw.toString() + "\r\n";
	                return result;
	        } catch (Exception ignored) {
	        	
	        }
	        return result;
		}
	}
	
}
