/*
 * An ImageView that fetches its bitmap through the shared ImageDownloader and gets the result back
 * through the LoadableObj callbacks. The url field holds the image the view currently wants, and
 * onComplete and onFail apply a result only when its url matches that field, so a late reply for
 * an earlier url is dropped. A download starts only once the view has a nonzero width. Size
 * changes, reattaching and drawing failures restart it, while detaching cancels it and clears the
 * drawable.
 */
package com.elvavik.prescholleducation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.network.http.ImageDownloader;
import com.elvavik.prescholleducation.network.http.LoadableObj;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.LogUtil;

@SuppressLint("DrawAllocation")
public class LoadableImageView extends ImageView implements LoadableObj<Bitmap> {

    protected String url = "";
    /**
     * Only the two-argument load sets this, and later restarts on attach, size change or draw
     * failure reuse that caching choice.
     */
    private boolean isCache = true;

    public LoadableImageView(Context context) {
        super(context);
    }

    public LoadableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onStartLoad(String url) {
    }

    @Override
    public void onProgress(String url, int percent) {
    }

    @Override
    public boolean onComplete(String url, Bitmap obj) {
        // Two nulls count as a match. On a mismatch the bitmap is not shown and false is returned.
        if ((this.url == null && url == null) // 防止异步加载错图片
                || (this.url != null && this.url.equals(url))) {
            setImageBitmap(obj);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFail(String url, Exception err) {
        if ((this.url == null && url == null) // 防止异步加载错图片
                || (this.url != null && this.url.equals(url))) {
            // Shown only for the url still wanted; failures for older urls leave the current image
            // alone.
            setImageDrawable(getDefault(getBrokenImage()));
        }
    }

    public Drawable getDefault(int resource) {
        Resources res = getContext().getResources();
        return res.getDrawable(resource);
    }

    /**
     * Recording the url with the bitmap makes a pending reply for a different url stop matching.
     */
    public void setImageBitmap(Bitmap bm, String url) {
        this.url = url;
        setImageBitmap(bm);
    }

    /**
     * 默认显示的图片
     */
    public int getDefaultImage() {
        return R.drawable.img_default_img;
    }

    /**
     * 加载失败显示的图片
     */
    public int getBrokenImage() {
        return R.drawable.img_default_img;
    }

    public void load(String url) {
        // A non-null url equal to the current one does nothing, so rebinding the same image does
        // not restart it; null always passes. At zero width the url is only stored, and
        // onSizeChanged starts the download later.
        if (url == null || !url.equals(this.url)) {
            this.url = url;
            if (getWidth() != 0) {
                ImageDownloader.getInstance(getContext()).download(url, this);
            }
        }
    }

    public void load(String url, boolean isCache) {
        this.isCache = isCache;
        if (url == null || !url.equals(this.url)) {
            this.url = url;
            if (getWidth() != 0) {
                ImageDownloader.getInstance(getContext()).download(url, this, isCache);
            }
        }
    }

    /**
     * Uses the download call without the cache flag, unlike the restart paths.
     */
    public void reload() {
        if (getWidth() != 0) {
            ImageDownloader.getInstance(getContext()).download(url, this);
        }
    }

    public void deleteUrl() {
        this.url = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the download that was cancelled and the drawable that was dropped on detach.
        if (url != null && getWidth() != 0) {
            ImageDownloader.getInstance(getContext()).download(url, this, isCache);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImageDownloader.getInstance(getContext()).cancelDownload(this);
        // Dropping the drawable here is why onAttachedToWindow downloads again.
        setImageDrawable(null);
    }

    /**
     * 删除当前的下载连接
     */
    public void cancelBgTask() {
        ImageDownloader.getInstance(getContext()).cancelDownload(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bitmap filtering and anti-aliasing smooth scaled images.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            LogUtil.e("teng", "On draw exception holding " + (url == null ? "null" : url));
            setImageBitmap(null);
            if (url != null) {
                ImageDownloader.getInstance(getContext()).download(url, this, isCache);
            }
        }
    }

    public Bitmap decodeUri(String uri) throws Exception {
        // Decodes and crops to the view's current size, so a call before layout passes 0 by 0.
        return BitmapUtil.decodeAndCrop(getContext(), Uri.parse(uri), getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change, including the first layout, which is where a download
        // deferred by load begins.
        if (url != null) {
            ImageDownloader.getInstance(getContext()).download(url, this, isCache);
        }
    }
}
