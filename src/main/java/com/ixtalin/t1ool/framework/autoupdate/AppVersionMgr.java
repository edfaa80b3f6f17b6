/*
 * Links the app's update check to version display. getNetVersionBean asks CommonProcessor for the
 * server's update record and copies it into a VersionBean. Any ret other than "success" becomes a
 * ResultException carrying the server's exception text. The other methods format a three-digit
 * version code for display, and read the installed package's versionCode and versionName from the
 * package manager. One instance is created eagerly and shared through getInstace; the two package
 * readers are static and need the XActionApplication instance to exist.
 */
package com.ixtalin.t1ool.framework.autoupdate;

import android.content.pm.PackageManager;

import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.framework.autoupdate.model.VersionBean;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.VersionInfo;
import com.ixtalin.t1ool.model.processor.CommonProcessor;
import com.ixtalin.t1ool.utils.LogUtil;

public class AppVersionMgr {

	private static final String LOG_TAG = AppVersionMgr.class.getSimpleName();
	
	private static AppVersionMgr instance = new AppVersionMgr();
	
	public static AppVersionMgr getInstace()
	{
		return instance;
	}
	
	/**
	 * The signature tag is only logged; it does not change the request.
	 */
	public VersionBean getNetVersionBean(String signtureTag) throws Exception {
		LogUtil.i("Signature",signtureTag);
		
		VersionInfo info = CommonProcessor.getInstance().getUpdateInfo();
		// A null ret also fails this check and throws.
		if(!"success".equals(info.getRet()))
		{
			throw new ResultException(info.getException());
		}
		VersionBean versionBean = new VersionBean();
		versionBean.setUpdateDescription(info.getUpdateDescription());
		versionBean.setVerCode(info.getVersionCode());
		versionBean.setVerName(info.getVersionName());
		versionBean.setDownloadUrl(info.getUrl());
		versionBean.setForcedToUpdate(info.isForceUpdate());

		return versionBean;
	}

	/** 121 --> V1.2.1; 130 --> V1.3; */
	public String getVersionNameFromVersionCode(int versionCode) {
		String versionName = "unknown";
		// The code splits into hundreds-and-up, tens and units. For example 1005 gives V10.0.5,
		// and 5 gives V0.5 because the middle part is skipped when both upper parts are zero. Zero
		// or a negative code yields "unknown".
		if (versionCode > 0) {
			int ver3 = versionCode % 10;			
			int ver2 = (versionCode % 100) / 10;	
			int ver1 = versionCode / 100;			
			
			StringBuilder versionBuilder = new StringBuilder();
			versionBuilder.append("V").append(ver1);
			
			if (ver2 > 0 || ver1 > 0) {
				versionBuilder.append(".").append(ver2);
			}
			
			if (ver3 > 0) {
				versionBuilder.append(".").append(ver3);
			}
			
			versionName = versionBuilder.toString();
		}
		return versionName;
	}
	
	
	public static int getVerCode() {
		// -1 is returned when the package lookup fails.
		int verCode = -1;
		try {
			verCode = XActionApplication.getInstance().getPackageManager().getPackageInfo(XActionApplication.getInstance().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}
	
	public static String getVerName() {
		String verName =null;
		try {
			verName = XActionApplication.getInstance().getPackageManager().getPackageInfo(XActionApplication.getInstance().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}
	
}
