// Stand-in for the Hikvision demo's UtilFilePath: the snapshot folder on the SD card.
package com.util;

import android.os.Environment;

import java.io.File;

public class UtilFilePath {

	public static File getPictureDirPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "示例科技");
		dir.mkdirs();
		return dir;
	}
}
