/*
 * Loads images for LocalLoadableImageView widgets from files already on local storage. Decoding
 * runs on a small background pool, and each result is posted back to the thread that asked for the
 * load. A shared synchronized weak-keyed map records the url each view should currently show.
 * loadImage writes that entry, and each task checks it before decoding, after decoding and again
 * just before display, so a view rebound to another url never receives a stale bitmap. The view
 * keeps its default image when no local file exists.
 */
package com.ixtalin.t1ool.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.common.ui.widget.LocalLoadableImageView;
import com.ixtalin.t1ool.http.download.MyDownloadMgr;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

public class LocalImageLoader {

    private static final String LOG_TAG = "ImageDownloader";
   
    // The url each view should currently show.
    // Weak keys let the garbage collector remove views no longer in use.
    private static Map<LocalLoadableImageView, String> imageViews =
            Collections.synchronizedMap(new WeakHashMap<LocalLoadableImageView, String>());
    

    // One or two threads, depending on the number of cores, for loading images
    private ExecutorService executorService;  
    
    private ThreadFactory displayImageThreadFactory = new ThreadFactory(){
    @Override
    public Thread newThread(Runnable r) {
      Thread t = new Thread(r);
      t.setPriority(Thread.NORM_PRIORITY);
      return t;
      }
    };
    
    /**
     * Estimates the core count by counting entries named cpu plus one digit under
     * /sys/devices/system/cpu/. If the listing fails, for example when listFiles returns null and
     * reading its length throws, the exception is printed and 1 is returned.
     */
    private int getNumCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                if(Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }     
        }
        int length = 1;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            length = files.length;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return length;
    }
    
    private LocalImageLoader(){
      // The core count only chooses the pool size: two threads for more than one core, otherwise
      // one.
      if(getNumCores()>1){
        executorService=Executors.newFixedThreadPool(2, displayImageThreadFactory);
      }else{
        executorService=Executors.newFixedThreadPool(1, displayImageThreadFactory);
      }
    }
    
    private static LocalImageLoader instance;
    /**
     * Creates the shared loader on the first call; later calls return the same instance, so all
     * views share one pool and one url map.
     */
    public static LocalImageLoader getInstance(){
    	if(instance == null){
    		synchronized (LocalImageLoader.class) {
				instance = new LocalImageLoader();
			}
    	}
    	return instance;
    }

    public void loadImage(String url, LocalLoadableImageView imageView) {
        // Storing the url before queuing makes it the current request for this view and replaces
        // any earlier url, so tasks for earlier urls stop at their reuse checks.
        imageViews.put(imageView, url);
        queuePhoto(url, imageView);
        // The default image is set after queuing, but the finished bitmap is posted to this same
        // thread's Handler. It therefore arrives only after this call returns and is not
        // overwritten by the default.
        imageView.setImageResource(imageView.getDefaultImage());
    }

    private void queuePhoto(String url, LocalLoadableImageView imageView) {
        PhotoToLoad p = new PhotoToLoad(url, imageView);
        // new Handler() binds to the calling thread's Looper, so loadImage must be called from a
        // thread that has one, such as the UI thread.
        executorService.submit(new PhotosLoader(p, new Handler()));
    }

    /**
     * When loading images, it is necessary to check if the ImageView
     * hasn't been reused.
     */
    boolean imageViewReused(PhotoToLoad photoToLoad) {
        // The url is set fresh with each reuse of the ImageView.
        boolean ret = true;
        // Returns true, meaning the load is stale, when the view has been collected, has no url
        // recorded, or now maps to another url. For example, a view requested with a.png and then
        // b.png makes the a.png task return true.
        if (photoToLoad.imageViewRef.get() != null) {
            String tag = imageViews.get(photoToLoad.imageViewRef.get());
            if ((tag != null) && (tag.equals(photoToLoad.url))) {
                ret = false;
            }
        }
        return ret;
    }

    
    /**
     * Holds the requested url and only a weak reference to the view, so a queued task does not
     * keep the view alive.
     */
    private class PhotoToLoad {
        public final String url;
        public final WeakReference<LocalLoadableImageView> imageViewRef;

        public PhotoToLoad(String url, LocalLoadableImageView imageView) {
            this.url = url;
            this.imageViewRef = new WeakReference<LocalLoadableImageView>(imageView);
        }
    }

    /**
     * Background task: it checks for staleness, decodes the file, checks again because the view
     * may have been rebound during the decode, and then hands the result to the requesting thread.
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
            if (imageViewReused(photoToLoad)) {
                return;
            }
            Bitmap bmp = null;

            try {
                if (photoToLoad.imageViewRef.get() == null) {
                    // imageView may be GCed.
                    return;
                }
                bmp = loadBitmap(photoToLoad.url, photoToLoad.imageViewRef.get());
            } catch (Exception e) {
                // An empty url or a failed decode is only printed; bmp stays null, and the
                // displayer then leaves the default image in place.
                e.printStackTrace();
            }
            

            if (imageViewReused(photoToLoad)) {
                return;
            }
            BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
            handler.post(bd);
        }
    }

    /**
     * Maps the url to a local path with MyDownloadMgr.urlToLocalPath, then lets the view decode
     * that file through its file Uri. Returns null when the file does not exist and throws for an
     * empty url.
     */
    private Bitmap loadBitmap(String url,LocalLoadableImageView loadableImageView) throws Exception {
    	if(TextUtils.isEmpty(url)){
    		throw new Exception("illegle url"+url);
    	}
        Bitmap b = null;
        
        String filePath = MyDownloadMgr.urlToLocalPath(XActionApplication.getInstance().getBaseContext(), url);
        
        File f = new File(filePath);
        
        if (f.exists()) {
            b = loadableImageView.decodeUri(Uri.fromFile(f).toString());
            return b;
        }
        
        return b;
    }

    // Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;

        public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
            bitmap = b;
            photoToLoad = p;
        }

        @Override
        public void run() {
            // This is the third staleness check, made on the requesting thread right before the
            // bitmap is applied.
            if (imageViewReused(photoToLoad)) {
                return;
            }
            // A null bitmap leaves the default image in place.
            if (bitmap != null) {
                photoToLoad.imageViewRef.get().setImageBitmap(bitmap,photoToLoad.url);
            }
        }
    }
}
