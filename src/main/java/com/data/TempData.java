/*
 * Eagerly created single instance holding the current login server info and the selected camera;
 * both start null and keep the last value given to their setters.
 */
package com.data;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ServInfo;

public final class TempData {
	private static TempData ins = new TempData();

	public static TempData getIns() {
		return ins;
	}

	private ServInfo loginData;
	private CameraInfo cameraInfo;

	public void setLoginData(ServInfo loginData) {
		this.loginData = loginData;
	}

	public ServInfo getLoginData() {
		return loginData;
	}

	public void setCameraInfo(CameraInfo cameraInfo) {
		this.cameraInfo = cameraInfo;
	}

	public CameraInfo getCameraInfo() {
		return cameraInfo;
	}
}
