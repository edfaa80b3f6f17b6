/*
 * Computes a fingerprint of the app's own signing certificates: it joins the character form of
 * every signature in order and hashes the text with SHA-256 through MessageDigestGenerator.
 */
package com.ixtalin.t1ool.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignernatureUtil {
	
	public static String getSignerture(Context ctx){
		 PackageManager packageManager = ctx.getPackageManager();
		 String signature = "";
		 try {
			PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			
			StringBuilder builder = new StringBuilder();
			for(int i=0;i<signatures.length;i++){
			builder.append(signatures[i].toCharsString());
			}
			signature  = MessageDigestGenerator.generateHash("SHA-256", builder.toString());
		 } catch (PackageManager.NameNotFoundException e) {
			 signature = "";
			e.printStackTrace();
		 } catch (Exception e) {
		}
		// Any failure, whether an unknown package name or a hashing error, leaves the result as
		// the empty string.
		return signature;
	}

}
