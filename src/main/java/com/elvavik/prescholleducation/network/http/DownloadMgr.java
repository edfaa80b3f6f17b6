/*
 * Fetches a URL with a blocking HTTP GET and writes the body to a file in the APK download
 * directory, reporting progress as a fraction of the content length. One instance is created
 * eagerly and shared through getInstance. getNetAppApk blocks on network and disk, so
 * ApkDownloadTask calls it from its background thread. urlToLocalPath separately maps a URL to a
 * cache path named by its CRC-64.
 */
package com.elvavik.prescholleducation.network.http;

import android.content.Context;

import com.ixtalin.t1ool.utils.Crc64Util;
import com.elvavik.prescholleducation.utils.FileUtils;
import com.elvavik.prescholleducation.utils.UiTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadMgr {
	private static DownloadMgr instance = new DownloadMgr();

	public static DownloadMgr getInstance() {
		return instance;
	}
	
	private DownloadMgr() {
	}

	public File getNetAppApk(Context context, String downloadUrl,
			onDownloadProgressChangedListener onProgressListener)
			throws Exception {
		// 得到一个http的Client
		HttpClient client = new DefaultHttpClient();
		// 地址
		HttpGet get = new HttpGet(downloadUrl);
		// 执行
		HttpResponse response = client.execute(get);
		// 获得返回的实体
		HttpEntity entity = response.getEntity();
		// 获取该response输入流
		InputStream inputStream = entity.getContent();
		String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"),
				downloadUrl.length());
		File file = null;

		try {
			String targetFilePath = FileUtils
					.getDownloadApkFilePath(context);
			// A null path means storage is short; returning null makes the caller show its failure
			// message.
			if (targetFilePath == null) {
				UiTools.showToast(context, "存储不足，无法下载！");
				return null;
			}

			File destFile = new File(targetFilePath);
			file = new File(destFile.getPath() + fileName);

		} catch (NullPointerException e) {
			UiTools.showToast(context, "获取外部存储路径失败，请检查外部存储是否加载！");
		}
		// An existing file of the same name is reused and overwritten from the start by the stream
		// below.
		if (!file.exists()) {
			file.createNewFile();
		}

		FileOutputStream outputStream = new FileOutputStream(file);
		// The length may be -1 when the server does not send it, making every reported fraction
		// negative; e.g. 512 KB read of 2048 KB reports 0.25.
		long length = entity.getContentLength();
		long currentLen = 0;
		byte[] buf = new byte[1024];
		int len = 0;
		// Reads up to 1024 bytes per pass and reports the running total before writing that chunk.
		while ((len = inputStream.read(buf)) != -1) {
			currentLen += len;
			if (onProgressListener != null) {
				onProgressListener.onDownloadProgressChanged(currentLen * 1.0
						/ length);
			}
			outputStream.write(buf, 0, len);
		}
		outputStream.flush();
		outputStream.close();

		return file;
	}

	/**
	 * 根据url生成下载缓存目录中的本地文件路径。
	 * @param context
	 * @param url
	 * @return
	 */
	public static String urlToLocalPath(Context context, String url) {
		// The name is a checksum of the URL, so the same URL always maps to the same file.
		String dst = FileUtils.getDownloadCacheDirPath(context.getApplicationContext())
				+ File.separator + Crc64Util.Crc64(url);

		return dst;
	}

	/**
	 * 如果下载文件较大，下载过程中可以更新进度条等通知下载进度。
	 * <li>否则，可以传入null丢弃该监听器。</li>
	 * 
	 */
	public static interface onDownloadProgressChangedListener {
		/**
		 * Receives bytes read so far divided by the content length, normally in (0, 1].
		 */
		public void onDownloadProgressChanged(double progresser);
	}
}
