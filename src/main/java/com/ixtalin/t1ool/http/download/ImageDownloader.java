/*
 * Loads bitmaps for LoadableImageView widgets from http, content, file or android.resource
 * addresses, backed by a 2 MiB in-memory LRU cache keyed by address and, for http, one disk file
 * per URL. download records each view's wanted URL in a shared weak map, serves a cache hit at
 * once, or else shows the default image and queues a PhotosLoader on a small thread pool. The
 * loader decodes off the calling thread, caches the result and posts a BitmapDisplayer back
 * through a Handler. Both consult the weak map, so a view rebound to another URL or cancelled does
 * not get a stale image.
 */
package com.ixtalin.t1ool.http.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.common.ui.widget.LoadableImageView;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.FileUtils;
import com.ixtalin.t1ool.utils.LogUtil;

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
 * 通过路径加载图片
 */
public class ImageDownloader {
    private static final String LOG_TAG = "ImageDownloader";

    /**
     * 已获取过的Bitmap
     */
    private LruCache<String, Bitmap> mMemoryCache = null;
    /**
     * Bitmap下载的线程池
     */
    private ExecutorService executorService;
    /**
     * ImageView与其当前请求的url
     */
    private static Map<LoadableImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<LoadableImageView, String>());
    /**
     * The single instance made by getInstance; the Context handed to the constructor is not
     * stored.
     */
    private static ImageDownloader instance;

    /**
     * 设置已用于已看过的Bitmap缓存
     */
    private ImageDownloader(Context ctx) {
        // The limit is in bytes because sizeOf below measures each bitmap by its pixel storage: a
        // 100×100 ARGB_8888 bitmap has 400-byte rows, so it counts 40,000 bytes and about 52 such
        // bitmaps fit before the least recently used entry is evicted.
        mMemoryCache = new LruCache<String, Bitmap>(2 * 1024 * 1024) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        /**
         * 设置取决于设备的核心数
         */
        int cores = getNumCores();
        // Two download threads on multi-core devices, one otherwise; displayImageThreadFactory is
        // a field initializer, so it is already set when this constructor body runs.
        if (cores > 1) {
            executorService = Executors.newFixedThreadPool(2, displayImageThreadFactory);
        } else {
            executorService = Executors.newFixedThreadPool(1, displayImageThreadFactory);
        }
    }

    /**
     * get num of cores in device
     */
    private int getNumCores() {
        // Stays 1 if the listing fails, for example when listFiles returns null and files.length
        // throws, because the catch below swallows the exception.
        int result = 1;
        try {
            //Private Class to display only CPU devices in the directory listing
            class CpuFilter implements FileFilter {
                /**
                 * Matches only "cpu" followed by exactly one digit, so cpu0 to cpu9 count while
                 * entries such as cpufreq, cpuidle or cpu10 do not.
                 */
                @Override
                public boolean accept(File pathname) {
                    //Check if filename is "cpu", followed by a single digit number
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }

            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            //Return the number of cores (virtual CPU devices)
            result = files.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取唯一实例
     *
     * @return
     */

    public static ImageDownloader getInstance(Context ctx) {
        // The first call creates the instance; later calls return it and ignore ctx.
        if (instance == null) {
            synchronized (ImageDownloader.class) {
                instance = new ImageDownloader(ctx);
            }
        }
        return instance;
    }

    /**
     * 提交下载任务，会缓存与内存
     *
     * @param url
     * @param imageView
     */
    public void download(String url, LoadableImageView imageView) {
        // Registering the URL first makes any task still running for this view's previous URL see
        // the view as reused and drop its result.
        imageViews.put(imageView, url);
        Bitmap bitmap = getBitmapFromCache(url);
        // On a miss, a null or empty URL queues nothing, so the view only shows its default image;
        // the default is set synchronously and is later replaced by the loader's result if the
        // view still wants this URL.
        if (bitmap == null) {
            if(url != null && url.length() > 0) {
                queuePhoto(url, imageView);          //设置默认图
            }
            Bitmap defaultBitmap=null;
            try{
                defaultBitmap = getDefaultBitmap(imageView.getDefaultImage(), imageView);
            } catch(Exception e) {
                e.printStackTrace();
            }
            if (defaultBitmap!=null) {
                imageView.setImageBitmap(defaultBitmap);
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Same as download(url, imageView) except that isCache false skips the memory-cache lookup and
     * forces a fresh load; the loaded bitmap still only enters the cache if no entry exists for
     * the URL.
     */
    public void download(String url, LoadableImageView imageView, boolean isCache) {
        imageViews.put(imageView, url);
        Bitmap bitmap = null;
        if(isCache) {
            bitmap = getBitmapFromCache(url);
        }
        if (bitmap == null) {
            if(url != null && url.length() > 0) {
                queuePhoto(url, imageView);          //设置默认图
            }
            Bitmap defaultBitmap=null;
            try{
                defaultBitmap = getDefaultBitmap(imageView.getDefaultImage(), imageView);
            } catch(Exception e) {
                e.printStackTrace();
            }
            if (defaultBitmap!=null) {
                imageView.setImageBitmap(defaultBitmap);
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 将要下载的位图添加到队列中
     *
     * @param url
     * @param imageView
     */
    private void queuePhoto(String url, LoadableImageView imageView) {
        PhotoToLoad p = new PhotoToLoad(url, imageView);
        // new Handler() binds to the calling thread's Looper, so BitmapDisplayer runs on that
        // thread; the caller must therefore have a Looper, normally the UI thread.
        executorService.submit(new PhotosLoader(p, new Handler()));
    }

    /**
     * 检查ImageView是否已被复用于其他url
     *
     * @param photoToLoad
     * @return
     */
    boolean imageViewReused(PhotoToLoad photoToLoad) {
        // True when the view has been collected, has no entry (for instance after cancelDownload),
        // or now maps to another URL; only a live view still mapped to photoToLoad.url counts as
        // not reused.
        boolean isReuse = true;
        if (photoToLoad.imageViewRef.get() != null) {
            String tag = imageViews.get(photoToLoad.imageViewRef.get());
            //检查url是否已被重新使用
            if (tag != null && tag.equals(photoToLoad.url))
                isReuse = false;
        }
        return isReuse;
    }

    /**
     * 获取默认的图像位图
     *
     * @param defaultImage
     * @param loadableImageView
     * @return
     */
    private Bitmap getDefaultBitmap(int defaultImage, LoadableImageView loadableImageView) throws Exception {
        Bitmap ret;
        // Zero means no default image, so the view's current bitmap is left as it is.
        if (defaultImage == 0) {
            ret = null;
        } else {
            // The resource id becomes an android.resource URI that serves as both the decode
            // address and the memory-cache key, so each default image is decoded once while it
            // stays cached.
            String url = Uri.parse("android.resource://" + XActionApplication.getInstance().getPackageName() + "/" + defaultImage).toString();
            ret = getBitmapFromCache(url);
            if (ret == null) {//缓存中没有，下载
                ret = downloadFromUri(url, loadableImageView);
                addBitmapToCache(url, ret);
            }
        }
        return ret;
    }


    public boolean cancelDownload(LoadableImageView imageView) {
        // Removing the mapping makes imageViewReused true for this view, so a queued loader skips
        // the download and a running one skips display, although a finished download is still
        // cached.
        imageViews.remove(imageView);
        return true;
    }

    /**
     * 获取ImageView的下载位图
     *
     * @param url
     * @param loadableImageView
     * @return
     */
    private Bitmap downloadBitmap(String url, LoadableImageView loadableImageView) throws Exception {
        if (TextUtils.isEmpty(url)) {
            throw new Exception("illegle url" + url);
        }
        Bitmap ret;
        // Dispatch is by prefix: "http" also covers https, any other scheme yields null rather
        // than an exception, while a null or empty URL throws above.
        if(url.startsWith("content") || url.startsWith("android.resource") || url.startsWith("file")) {
            ret = downloadFromUri(url, loadableImageView);
        }else if (url.startsWith("http")) {
            ret = downloadFromHttp(url, loadableImageView);
        }else{
            ret = null;
        }
        return ret;
    }

    private Bitmap downloadFromHttp(String url, LoadableImageView loadableImageView) throws Exception {
        Bitmap ret = null;
        // The disk file acts as the download cache: when it exists the network is not touched, and
        // it is only written after a 200 response.
        String localPath = DownloadMgr.urlToLocalPath(url);
        final File localFile = new File(localPath);
        if (localFile.exists()) {
            ret = loadableImageView.decodeUri(Uri.fromFile(localFile).toString());
        } else {
            final HttpClient client = new DefaultHttpClient();
            final HttpGet getRequest = new HttpGet(url);
            try {
                HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();
                // Non-200 responses return null without writing a file, so the next request for
                // the URL tries the network again.
                if (statusCode != HttpStatus.SC_OK) {
                    return null;
                }

                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = entity.getContent();
                        // The bitmap is decoded from the saved file rather than from the stream,
                        // so later calls for the same URL reuse the file.
                        FileUtils.save(new FlushedInputStream(inputStream), localPath);
                        if (localFile.exists()) {
                            ret = loadableImageView.decodeUri(Uri.fromFile(localFile).toString());
                        }
                    } finally {
                        // Closing the stream and calling consumeContent in finally releases the
                        // connection even if saving or decoding throws.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        entity.consumeContent();
                    }
                }
            } catch (IOException e) {
                // Each failure aborts the request, logs and rethrows, so PhotosLoader catches it
                // and nothing is cached for the URL.
                getRequest.abort();
               LogUtil.w(LOG_TAG, "I/O error while retrieving bitmap from " + url);
                throw e;
            } catch (IllegalStateException e) {
                getRequest.abort();
                LogUtil.w(LOG_TAG, "Incorrect URL: " + url);
                throw e;
            }catch(Exception e) {
                getRequest.abort();
                LogUtil.w(LOG_TAG, "Error while retrieving bitmap from " + url);
                throw e;
            }
        }
        return ret;
    }

    /**
     * Deletes only the disk copy; a bitmap for the same URL in the memory cache stays until
     * evicted or removed with removeBitmapFromCache.
     */
    public void removeCache(String url) {
        String localPath = DownloadMgr.urlToLocalPath(url);
        final File localFile = new File(localPath);
        if(localFile.exists()) {
            localFile.delete();
        }
    }

    /**
     * Variant for plain ImageViews that bypasses the memory cache: a file already on disk is
     * decoded to at most width wide, while a freshly downloaded one is decoded and cropped to
     * width by height; imageView is not used.
     */
    public Bitmap downloadFromHttp(Context context, String url, ImageView imageView, int width, int height) throws Exception {
        String localPath = DownloadMgr.urlToLocalPath(url);
        final File localFile = new File(localPath);
        Bitmap ret;
        if (localFile.exists()) {
            ret = BitmapUtil.decodeWithMaxWidth(context, Uri.fromFile(localFile), width);
        } else {
            final HttpClient client = new DefaultHttpClient();
            final HttpGet getRequest = new HttpGet(url);
            try {
                HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode != HttpStatus.SC_OK) {
                    return null;
                }

                final HttpEntity entity = response.getEntity();
                if(entity != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = entity.getContent();
                        FileUtils.save(new FlushedInputStream(inputStream), localPath);
                        if(localFile.exists()) {
                            return BitmapUtil.decodeAndCrop(context, Uri.fromFile(localFile), width, height);
                        }
                    } finally {
                        if(inputStream != null) {
                            inputStream.close();
                        }
                        entity.consumeContent();
                    }
                }
                // Reached when the response had no entity or the save left no file.
                ret = null;
            } catch(IOException e) {
                getRequest.abort();
                LogUtil.w(LOG_TAG, "I/O error while retrieving bitmap from " + url);
                throw e;
            } catch (IllegalStateException e) {
                getRequest.abort();
                LogUtil.w(LOG_TAG, "Incorrect URL: " + url);
                throw e;
            }catch(Exception e) {
                getRequest.abort();
                LogUtil.w(LOG_TAG, "Error while retrieving bitmap from " + url);
                throw e;
            }
        }
        return ret;
    }

    private Bitmap downloadFromUri(String url, LoadableImageView loadableImageView) throws Exception{
        return loadableImageView.decodeUri(url);
    }
    /**
     * 将位图添加到缓存中
     *
     * @param url
     * @param bitmap
     */
    public void addBitmapToCache(String url, Bitmap bitmap) {
        // The first bitmap stored for a URL is kept; later puts for that key are ignored rather
        // than replacing it.
        if (url != null && bitmap != null && getBitmapFromCache(url) == null) {
            synchronized (mMemoryCache) {
                mMemoryCache.put(url, bitmap);
            }
        }
    }

    /**
     * 获取缓存中的位图
     *
     * @param url
     * @return
     */
    public Bitmap getBitmapFromCache(String url) {
        Bitmap ret;
        if (url == null) {
            ret = null;
        } else {
            synchronized (mMemoryCache) {
                ret = mMemoryCache.get(url);
            }
        }
        return ret;
    }
    public Bitmap removeBitmapFromCache(String url) {
        return mMemoryCache.remove(url);
    }

    /**
     * 清楚所有缓存中的bitmap
     */
    public void clearCache() {
        // evictAll empties memory only; disk files written by downloadFromHttp remain.
        if(mMemoryCache != null) {
            mMemoryCache.evictAll();
        }
    }

    /**
     * ImageView showing downloaded image as soon as it loaded
     */
    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;

        public BitmapDisplayer(Bitmap bitmap, PhotoToLoad photoToLoad) {
            this.bitmap = bitmap;
            this.photoToLoad = photoToLoad;
        }

        @Override
        public void run() {
            // Checked again on the Handler thread because the view may have been rebound between
            // the loader posting and this running.
            if (!imageViewReused(photoToLoad)) {
                if(bitmap != null) {
                    photoToLoad.imageViewRef.get().setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * classes used to load photos
     */
    class PhotosLoader implements Runnable {
        PhotoToLoad photoToLoad;
        private final Handler handler;

        PhotosLoader(PhotoToLoad photoToLoad, Handler handler) {
            this.photoToLoad = photoToLoad;
            this.handler = handler;
        }

        @Override
        public void run() {
            // Checked before downloading so a view already rebound or cancelled costs no network
            // or decode work.
            if (!imageViewReused(photoToLoad)) {
                Bitmap bmp = null;
                try {
                    /*
                     * 从图片获取位图
					 */
                    if(photoToLoad.imageViewRef.get()==null) {
                        return;
                    }
                    bmp = downloadBitmap(photoToLoad.url, photoToLoad.imageViewRef.get());
                } catch(Exception e) {
                    e.printStackTrace();
                }
					/*
                     * 将位图添加到缓存中
					 */
                addBitmapToCache(photoToLoad.url, bmp);
                // A null bmp from a failed or unsupported load is ignored by addBitmapToCache
                // above, and BitmapDisplayer then leaves the default image in place.
                if (!imageViewReused(photoToLoad)) {
//                  显示从图片下载的图片
                    BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
                    handler.post(bd);
                }
            }
        }
    }

    /**
     * PhotoToLoad class containing imageView(WeakReference) and url to download
     */
    private class PhotoToLoad {
        public final String url;
        /**
         * Weak so a queued task does not keep a discarded view alive; once the view is collected,
         * imageViewReused returns true.
         */
        public final WeakReference<LoadableImageView> imageViewRef;

        public PhotoToLoad(String u, LoadableImageView i) {
            url = u; //url of image to download
            imageViewRef = new WeakReference<LoadableImageView>(i);//weakReference of imageView
        }
    }

    /**
     * wrap class of filterInputStream
     * auto flush skip instead of filterInputStream
     */
    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            // Loops until n bytes are skipped because the wrapped stream's skip may return 0
            // before the end; one byte is then read to tell a stall from end of stream. For n =
            // 10, a skip of 4, then 0 followed by a successful read, gives 5, and the loop goes on
            // for the remaining 5.
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int b = read(); // read one byte
                    if (b < 0) break;
                    else bytesSkipped = 1; // we read one byte
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

    //bitmap显示的线程工厂
    private ThreadFactory displayImageThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Pool threads run at normal priority.
            Thread thread = new Thread(r);
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    };
}
