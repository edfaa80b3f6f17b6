package com.ixtalin.t1ool.http.download;

/**
 * Callback for an asynchronous load of a value of type T, keyed by the url being loaded.
 */
public interface LoadableObj<T> {
	/**
	 * 开始加载时回调
	 * @param url
	 */
	void onStartLoad(String url);

	/**
	 * 加载进度
	 * @param url
	 */
	void onProgress(String url, int current);

	/**
	 * 返回加载的结果
	 * @param url
	 * @param obj
	 */
	boolean onComplete(String url, T obj);
	
	/**
	 * 加载失败时回调
	 * @param e
	 */
	void onFail(String url, Exception e);
}
