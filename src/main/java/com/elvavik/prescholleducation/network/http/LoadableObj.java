package com.elvavik.prescholleducation.network.http;

/**
 * Callbacks for one load keyed by url: start, progress, then either onComplete with the loaded
 * value or onFail.
 */
public interface LoadableObj<T> {

    /**
     * 更新进度
     * @param url
     * @param progress
     */
    public void onProgress(String url, int progress);

    /**
     * 开始加载
     * @param url
     */
    public void onStartLoad(String url);

    /**
     * 加载完成
     * @param url
     * @param t
     * @return 是否成功
     */
    public boolean onComplete(String url, T t);

    /**
     * 失败
     * @param url
     * @param e
     */
    public void onFail(String url, Exception e);
}
