/*
 * Maps a download URL to a file path in the app's download cache directory, through an eagerly
 * created singleton.
 */
package com.ixtalin.t1ool.http.download;

import android.content.Context;

import com.ixtalin.t1ool.utils.Crc64Util;
import com.ixtalin.t1ool.utils.FileUtils;

import java.io.File;

public class MyDownloadMgr {
	private MyDownloadMgr() {

	}

	private static MyDownloadMgr instance = new MyDownloadMgr();
	public static MyDownloadMgr getInstance() {
		return instance;
	}
	/**
	 * 将下载路径转换成本地保存路径
	 * @param context
	 * @param url
	 * @return
	 */
	public static String urlToLocalPath(Context context, String url) {
		// The file name is Crc64Util.Crc64 of the whole URL, so equal URLs share one file.
		return FileUtils.getDownloadCacheDirPath(context)+File.separator+Crc64Util.Crc64(url);
	}
}
