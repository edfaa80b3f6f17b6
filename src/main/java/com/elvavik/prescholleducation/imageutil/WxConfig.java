/*
 * Holds fixed storage path constants. DISK_BASE_PATH and DOWNLOAD_PATH are built once from the
 * external storage directory, when the interface's constants are first initialized, and the img2,
 * img3/img and temp paths all extend DISK_BASE_PATH.
 */
package com.elvavik.prescholleducation.imageutil;

import android.os.Environment;

public class WxConfig {
	public interface ConstantCode {
		String UIL_BASE_PATH =  "wx/wx/img";
		String HTTP_PREFIX = "http://";
		String CACHE_ROOT_DIR_NAME = "wx";
		String DISK_BASE_PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/wx/wx";
		String DISK_IMAGE_CACHE_PATH_2 = DISK_BASE_PATH + "/img2";
		
		String DISK_IMAGE_CACHE_PATH_3 = DISK_BASE_PATH + "/img3" + "/img";
		String DISK_TAKE_PHOTO_PATH = DISK_BASE_PATH + "/temp";
		String DOWNLOAD_PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/wx/download";
		String CHANGE_PWD_FOR_PHONE = "change_pwd_for_phone";
	}
}
