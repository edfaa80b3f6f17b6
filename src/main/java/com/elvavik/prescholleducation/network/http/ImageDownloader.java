/*
 * Loads bitmaps for LoadableImageView widgets through a memory cache and a disk copy, and shows
 * them on the thread that asked. A download call records the view's latest url in a shared weak
 * map and serves a memory-cache hit at once. On a miss it shows the view's default image while a
 * PhotosLoader job on a small thread pool fetches the bitmap from a content, resource or file uri,
 * or over HTTP. Finished bitmaps go into the byte-sized LRU cache and are posted back through a
 * Handler as a BitmapDisplayer. Both the worker and the displayer compare the job's url with the
 * map, so a view that was rebound or cancelled meanwhile is not overwritten.
 */
package com.elvavik.prescholleducation.network.http;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixtalin.t1ool.utils.BitmapUtil;
import com.elvavik.prescholleducation.utils.FileUtils;
import com.ixtalin.t1ool.utils.LogUtil;
import com.elvavik.prescholleducation.view.LoadableImageView;

import java.io.File;
import java.io.FileFilter;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 单例模式的图片读取处理类
 */
public class ImageDownloader {

    /**
     * Created lazily by getInstance and then shared, so the memory cache and thread pool live as
     * long as this object.
     */
    private static ImageDownloader instance = null;
    private static final String LOG_TAG = "ImageDownloader";
    // 为避免单例类持有Context对象，而导致内存泄露，使用WeakHashMap来管理ImageView对象
    private static Map<LoadableImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<LoadableImageView, String>());

    /**
     * Runs PhotosLoader jobs, one image download and decode per thread; the constructor sizes it
     * to two threads or one.
     */
    private ExecutorService executorService;
    /**
     * memory cache
     */
    private LruCache<String, Bitmap> mMemoryCache = null;

    /**
     * Sets normal priority explicitly, because a new Thread otherwise takes whatever priority its
     * creating thread has.
     */
    private ThreadFactory displayImageThreadFactory = new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    };

    /**
     * 私有化构造方法，避免外部调用new ImageDownloader()生成新的对象，破坏单例模式。
     */
    private ImageDownloader(Context ctx) {
        // The limit is in bytes because sizeOf measures each bitmap in bytes. 0x200000 is
        // 2,097,152 bytes, so about 52 bitmaps of 100x100 ARGB_8888 fit before least recently used
        // entries are evicted (400 row bytes x 100 rows = 40,000 bytes each).
        mMemoryCache = new LruCache<String, Bitmap>(0x200000) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }

        };
        // At most two images load at once, even on devices with many cores.
        if (ImageDownloader.this.getNumCores() > 1){
            executorService = Executors.newFixedThreadPool(2, displayImageThreadFactory);
        }else{
            executorService = Executors.newFixedThreadPool(1, displayImageThreadFactory);
        }
    }
    /**
     * Counts cores by listing /sys/devices/system/cpu and keeping names that are cpu plus one
     * digit. With cpu0 to cpu3, cpufreq and cpuidle present it returns 4. Any exception, including
     * a null listing, falls back to 1, which gives a single-thread pool.
     */
    private int getNumCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by a single digit number
                if(Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            //Return the number of cores (virtual CPU devices)
            return files.length;
        } catch(Exception e) {
            //Print exception
            e.printStackTrace();
            //Default to return 1 core
            return 1;
        }
    }

    /**
     * 获取单例类的实例
     */
    public static ImageDownloader getInstance(Context ctx) {
        // After the first call the same object is returned, so every caller shares one cache and
        // one pool.
        if (instance == null) {
            synchronized (ImageDownloader.class) {
                instance = new ImageDownloader(ctx);
            }
        }
        return instance;
    }

    /**
     * 该函数的主要目的是为了让被绑定对象立即显示内容，
     * 如果通过download绑定后，因为download是从网络获取图片，因此不能立即显示，而这个函数则是让它立即显示
     * @param url
     * @param imageView
     */
    public void download(String url, LoadableImageView imageView) {
        // Recording the url first makes it the view's current request. Any earlier job for this
        // view then fails imageViewReused and drops its result.
        imageViews.put(imageView, url);
        Bitmap bitmap = getBitmapFromCache(url);
        // On a miss the default image is shown while the real one loads. A null or empty url
        // queues no job, so the view keeps only the default.
        if (bitmap == null) {
            if (null != url && url.length() > 0)
                queuePhoto(url, imageView);
            Bitmap b = null;
            try {
                // A failure to load the default image is only logged, and the view keeps whatever
                // it showed before.
                b = getDefaultBitmap(imageView.getDefaultImage(), imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (b != null)
                imageView.setImageBitmap(b);
        } else
            imageView.setImageBitmap(bitmap);
    }
    /**
     * 从url对应的地址下载图片，下载完后显示到和imageView绑定的地方,或者直接从缓存中读取，无需通过URL下载
     */
    public void download(String url, LoadableImageView imageView, boolean isCache) {
        // Same flow as the two-argument download, except that with isCache false the memory cache
        // is not read, so a job is queued for any non-empty url. That job may still be served from
        // the disk copy, and addBitmapToCache keeps any existing entry for the url.
        imageViews.put(imageView, url);
        Bitmap bitmap = null;
        if (isCache)
            bitmap = getBitmapFromCache(url);
        if (bitmap == null) {
            if (null != url && url.length() > 0)
                queuePhoto(url, imageView);
            Bitmap b = null;
            try {
                b = getDefaultBitmap(imageView.getDefaultImage(), imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (b != null)
                imageView.setImageBitmap(b);
        } else
            imageView.setImageBitmap(bitmap);
    }
    private void queuePhoto(String url, LoadableImageView imageView) {
        // new Handler() binds to the calling thread's Looper, so download must run on a thread
        // that has one, normally the UI thread. BitmapDisplayer later runs on that same thread.
        PhotoToLoad p = new PhotoToLoad(url, imageView);
        executorService.submit(new PhotosLoader(p, new Handler()));
    }
    class PhotosLoader implements Runnable {
        PhotoToLoad photoToLoad;
        private final Handler handler;
        PhotosLoader(PhotoToLoad photoToLoad, Handler handler) {
            this.photoToLoad = photoToLoad;
            this.handler = handler;
        }
        @Override
        public void run() {
            // Skips disk and network entirely when the view was rebound or cancelled before the
            // job started.
            if (imageViewReused(photoToLoad))
                return;
            Bitmap bmp = null;
            try {
                // if can not get imageViewRef, just return
                if( photoToLoad.imageViewRef.get() == null )
                    return;
                // Exceptions from the fetch are logged and leave bmp null. The null is ignored by
                // addBitmapToCache and draws nothing in the displayer, so the default image stays.
                bmp = downloadBitmap(photoToLoad.url, photoToLoad.imageViewRef.get());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Caching comes before the second reuse check, so a bitmap fetched for a view that
            // moved on is still kept for the next request of that url.
            addBitmapToCache(photoToLoad.url, bmp);
            if (imageViewReused(photoToLoad))
                return;
            BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
            handler.post(bd);
        }
    }

    /**
     * 判断当前被加载的图片是否是ImageView需要显示的图片
     * @param photoToLoad
     * @return
     */
    boolean imageViewReused(PhotoToLoad photoToLoad) {
        // Returns true, meaning the result is stale, when the view was collected, when
        // cancelDownload removed its entry, or when download has since mapped it to another url.
        // Example: a recycled row bound to A and then B maps to B, so the job for A returns true
        // here.
        if( photoToLoad.imageViewRef.get() != null) {
            // 根据view获取对应的url
            String tag = imageViews.get( photoToLoad.imageViewRef.get() );
            // 判断当前加载的图片是否是view对应的图片
            if (tag != null && tag.equals(photoToLoad.url))
                return false;
        }
        return true;
    }


    private Bitmap getDefaultBitmap(int defaultImage, LoadableImageView loadableImageView) throws Exception {
        Bitmap b = null;
        // A resource id of 0 means the view has no default image, and the method returns null.
        if (defaultImage != 0) {
            // The key is the resource uri of the default image, so it is decoded once and then
            // served from the memory cache.
            String key = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + loadableImageView.getContext().getPackageName() + "/" + defaultImage;
            b = getBitmapFromCache(key);
            if (b == null) {
                b = downloadFromUri(key, loadableImageView);
                addBitmapToCache(key, b);
            }
        }
        return b;
    }

    public boolean cancelDownload(LoadableImageView imageView) {
        // Only removes the view's entry. A queued job that has not started returns at once. One
        // already fetching still caches its bitmap, but it is not displayed.
        imageViews.remove(imageView);
        return true;
    }

    /**
     * 判断url的Scheme
     * 根据url的Scheme返回不同的不同的下载策略： Http和本地两种下载形式
     * @param url
     * @param loadableImageView
     * @return
     * @throws Exception
     */
    private Bitmap downloadBitmap(String url, LoadableImageView loadableImageView) throws Exception {
        // Throws rather than returning null, so PhotosLoader logs the bad url.
        if (TextUtils.isEmpty(url)) {
            throw new Exception("illegle url" + url);
        }
        // Local schemes are checked first. Anything starting with http, which includes https, goes
        // to the network. Any other scheme yields null, which is neither cached nor displayed.
        if (url.startsWith(ContentResolver.SCHEME_CONTENT)
                || url.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE)
                || url.startsWith(ContentResolver.SCHEME_FILE))
            return downloadFromUri(url, loadableImageView);
        if (url.startsWith("http"))
            return downloadFromHttp(url, loadableImageView);
        else
            return null;
    }

    /**
     * 从远程来下载图片并通过loadableImageView解码
     * @param url
     * @param loadableImageView
     * @return
     * @throws Exception
     */
    private Bitmap downloadFromHttp(String url, LoadableImageView loadableImageView) throws Exception {
        Bitmap ret = null;
    	/* 先重本地存储区寻找图片缓存 */
        String localPath = DownloadMgr.urlToLocalPath(loadableImageView.getContext(), url);
        // The disk path comes from DownloadMgr.urlToLocalPath. If that file exists, no request is
        // made and the view decodes the file.
        File localFile = new File(localPath);
        if (localFile.exists())
            ret = loadableImageView.decodeUri(Uri.fromFile(localFile).toString());
        else {
            HttpClient client = new DefaultHttpClient();
            final HttpGet getRequest = new HttpGet(url);

            try {
                HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 with a body is saved. Any other status returns null without an
                // exception and without writing to disk.
                if (statusCode == HttpStatus.SC_OK) {
                    final HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream inputStream = null;
                        try {
                            inputStream = entity.getContent();
                            // The body is written to the local path first and then decoded from
                            // that file, so the next request for this url is served from disk. If
                            // no file exists after saving, null is returned.
                            FileUtils.save(new FlushedInputStream(inputStream), localPath);
                            if (localFile.exists())
                                ret = loadableImageView.decodeUri(Uri.fromFile(localFile).toString());
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            // Doing this in finally releases the stream and the entity even when
                            // saving or decoding throws.
                            entity.consumeContent();
                        }
                    }
                }
            } catch (IOException e) {
                // Each failure aborts the request, logs a message for its kind of error, and
                // rethrows so PhotosLoader sees the exception.
                getRequest.abort();
                LogUtil.w(LOG_TAG, "I/O error while retrieving bitmap from " + url);
                throw e;
            } catch (IllegalStateException e) {
                getRequest.abort();
                LogUtil.w(LOG_TAG, "Incorrect URL: " + url);
                throw e;
            } catch (Exception e) {
                getRequest.abort();
                LogUtil.w(LOG_TAG, "Error while retrieving bitmap from " + url);
                throw e;
            }
        }
        return ret;
    }

    /**
     * 删除缓存
     * @param context
     * @param url
     */
    public void removeCache(Context context, String url){
        // Deletes only the disk copy. A bitmap for the url in the memory cache stays until
        // removeBitmapFromCache is called.
        String localPath = DownloadMgr.urlToLocalPath( context, url );
        File localFile = new File(localPath);
        if( localFile.exists() ) {
            localFile.delete();
        }
    }

    /**
     * 从远程来下载图片
     * @param url
     * @return
     * @throws Exception
     */
    public Bitmap downloadFromHttp(Context context, String url, ImageView imageView, int width, int height) throws Exception {
        Bitmap ret = null;
    	  /* 先重本地存储区寻找图片缓存 */
        String localPath = DownloadMgr.urlToLocalPath(context, url);
        File localFile = new File(localPath);
        // Variant for a plain ImageView that decodes through BitmapUtil. A disk hit is decoded
        // only to fit the given width, while a fresh download below is decoded and cropped to
        // width and height.
        if(localFile.exists())
            ret = BitmapUtil.decodeWithMaxWidth(context, Uri.fromFile(localFile), width);
        else {
            HttpClient client = new DefaultHttpClient();
            final HttpGet getRequest = new HttpGet(url);

            try {
                HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    final HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream inputStream = null;
                        try {
                            inputStream = entity.getContent();
                            FileUtils.save(new FlushedInputStream(inputStream), localPath);
                            if(localFile.exists()) {
                                ret = BitmapUtil.decodeAndCrop(context, Uri.fromFile(localFile), width, height);
                            }
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            entity.consumeContent();
                        }
                    }
                }
            } catch (IOException e) {
                // Failures abort the request, are logged and are rethrown to the caller.
                getRequest.abort();
                LogUtil.w(ImageDownloader.LOG_TAG, "I/O error while retrieving bitmap from " + url);
                throw e;
            } catch (IllegalStateException e) {
                getRequest.abort();
                LogUtil.w(ImageDownloader.LOG_TAG, "Incorrect URL: " + url);
                throw e;
            } catch (Exception e) {
                getRequest.abort();
                LogUtil.w(ImageDownloader.LOG_TAG, "Error while retrieving bitmap from " + url);
                throw e;
            }
        }
        return ret;
    }

    /**
     * 从本地Uri地址来加载图片
     * @param url
     * @param loadableImageView
     * @return
     * @throws Exception
     */
    private Bitmap downloadFromUri(String url, LoadableImageView loadableImageView) throws Exception {
        // Decoding of local uris is left to the view; the android.resource keys of default images
        // come through here too.
        return loadableImageView.decodeUri(url);
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            // Only the first bitmap stored for a key is kept, and a later one for the same key is
            // dropped. The check and the put each lock the cache.
            if (getBitmapFromCache(key) == null) {
                synchronized (mMemoryCache) {
                    mMemoryCache.put(key, bitmap);
                }
            }
        }
    }

    public Bitmap getBitmapFromCache(String key) {
        // A null key returns null without touching the cache.
        if (key == null) {
            return null;
        }

        Bitmap ret = null;
        synchronized (mMemoryCache) {
            ret = mMemoryCache.get(key);
        }

        return ret;
    }

    public Bitmap removeBitmapFromCache(String key) {
        return mMemoryCache.remove(key);
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Clears memory only; files saved on disk by downloadFromHttp remain.
        if (this.mMemoryCache != null)
            mMemoryCache.evictAll();
    }

    /**
     * 用于显示到imageview控件中
     */
    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;

        public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
            bitmap = b;
            photoToLoad = p;
        }

        public void run() {
            // Checked again on the handler's thread, because the view may have been rebound while
            // this task waited in the queue.
            if (imageViewReused(photoToLoad))
                return;
            // A null bitmap from a failed fetch leaves the default image in place.
            if (bitmap != null ) {
                photoToLoad.imageViewRef.get().setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 用于存储任务所需要的信息
     *
     */
    private class PhotoToLoad {
        public final String url;
        /**
         * Held weakly so a queued job does not keep a discarded view alive. A collected view makes
         * imageViewReused return true.
         */
        public final WeakReference<LoadableImageView> imageViewRef;

        public PhotoToLoad(String u, LoadableImageView i) {
            url = u;
            imageViewRef = new WeakReference<LoadableImageView>(i);
        }
    }

    /**
     * Wraps the HTTP body before it is saved; only skip behaves differently.
     */
    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        /**
         * 根据设置的字节数将流中没读取的字节数舍弃
         */
        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            // The underlying skip may return 0 before the end, so reading one byte tells end of
            // stream apart from a stall. Example: skip(10) where in.skip returns 4, then 0, and
            // read yields a byte adds 4 and then 1, and loops for the remaining 5.
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int b = read();
                    if (b < 0) {
                        break;  // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }
}
