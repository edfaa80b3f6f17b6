/*
 * Groups the update work: a version check posted through HttpMgr, and a plain HTTP GET that
 * streams a response body into a file in the app's APK download folder, reporting the fraction
 * done to a listener after each chunk. It also maps a URL to a fixed cache file path by its CRC64
 * value. The single instance holds no state, and every call returns its own result.
 */
package com.ixtalin.t1ool.http.download;

import android.content.Context;

import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.http.ServerUrlConstants;
import com.ixtalin.t1ool.utils.Crc64Util;
import com.ixtalin.t1ool.utils.FileUtils;
import com.ixtalin.t1ool.utils.LogUtil;
import com.ixtalin.t1ool.utils.UiTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 下载类
 *
 */
public class DownloadMgr {
	private static DownloadMgr instance = new DownloadMgr();

	/**
	 * The private constructor makes the eager instance the only one.
	 */
	private DownloadMgr() {
	}
	
	public static DownloadMgr getInstance(){
		return instance;
	}

    /**
     * 版本检测
     *
     * @param versionCode 版本号
     * @param softwareSigntureTag 签名标签
     * @throws Exception
     */
    public JSONObject checkLocalVersionValid(int versionCode, String softwareSigntureTag) throws Exception {
        JSONObject jsonObject     = new JSONObject();
        jsonObject.put("version",versionCode);
        // loginFrom is always 2; the version and signature tag come from the caller.
        jsonObject.put("loginFrom", 2);
        jsonObject.put("signature", softwareSigntureTag);
        JSONObject jsonObjectResult  = HttpMgr.
                getInstance().postJson(ServerUrlConstants.getCheckVersionUrl(), jsonObject, false);
        return jsonObjectResult;
    }
	
	/**
	 * 下载文件
	 */
	public File getNetAppApk(Context ctx, String downloadUrl, onDownloadProgressChangedListener listener) throws Exception {
		File newApkFile = null;
        // Uses its own Apache client rather than HttpMgr, so no settings from HttpMgr apply to
        // this download.
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(downloadUrl);
        HttpResponse response = client.execute(get);
        HttpEntity entity = response.getEntity();
        InputStream inputStream = entity.getContent();
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.length());
    	try {
    		String targetFilePath = FileUtils.getDownloadApkFilePath(ctx);
    		LogUtil.i("TAG", "getDownLoadDir+"+targetFilePath);
    		// A null folder path shows a toast and returns null, which ApkDownloadTask treats as a
    		// failure.
    		if (targetFilePath == null) {
    	        UiTools.showToast(ctx, "存储不足，无法下载！");
    	        return null;
			}
    		File targetFile = new File(targetFilePath);
        	newApkFile = new File(targetFile.getPath() + fileName);
		} catch (NullPointerException e) {
			UiTools.showToast(ctx, "获取外部存储路径失败，请检查外部存储是否加载！");
		}
        
        // An existing file is reused; FileOutputStream then truncates it, so no old content is
        // left.
        if (!newApkFile.exists()) {
        	newApkFile.createNewFile();
		}
        // 保存文件
        FileOutputStream fileOutputStream = new FileOutputStream(newApkFile);
        // Apache reports a negative length when the size is unknown, which makes every fraction
        // below negative.
        long length = entity.getContentLength();
        // 读取数据
        byte[] buf = new byte[1024];
        int readCount = 0;
        long currentPos = 0;
        while ((readCount = inputStream.read(buf)) != -1) {
        	currentPos+=readCount;
            if (listener != null) {
                // Multiplying by 1.0 forces floating division; 512000 of 1024000 bytes gives 0.5.
                listener.onDownloadProgressChanged(currentPos*1.0/length);
            }
            fileOutputStream.write(buf, 0, readCount);
        }
        fileOutputStream.flush();
        fileOutputStream.close();
        
		return newApkFile;

	}
	
	/**
	 * 获取url对应的本地缓存文件路径
	 * 
	 * @param url
	 * @return String
	 */
	public static String urlToLocalPath(String url) {

		// The same URL always maps to the same file name, the CRC64 of the URL inside the download
		// cache folder of the application context.
		String dst = FileUtils.getDownloadCacheDirPath(XActionApplication.getInstance().getBaseContext()) + File.separator
				+ Crc64Util.Crc64(url);

		return dst;
	}
	
	/**
	 * 进度回调
	 */
	public interface onDownloadProgressChangedListener {
		/**
        * 返回更新进度进度的回调函数
		* @param percentInDouble 已下载比例
        */
        public void onDownloadProgressChanged(double percentInDouble);
	}
}
