/*
 * An ImageView that serves as ImageDownloader's callback target. load records the url and starts a
 * download, and onComplete and onFail apply a result only when its key still equals the current
 * url, so a late result for an old url is dropped. load downloads only once the view has a width;
 * otherwise onSizeChanged starts the download at layout. Attaching restarts the download, and so
 * do draw failures. Detaching cancels it. Subclasses override the placeholder drawables and
 * decodeUri.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.http.download.ImageDownloader;
import com.ixtalin.t1ool.http.download.LoadableObj;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.LogUtil;

@SuppressLint("DrawAllocation")
public class LoadableImageView extends ImageView implements LoadableObj<Bitmap> {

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
	public void onStartLoad(String key) {

	}

	@Override
	public void onProgress(String key, int percent) {

	}

	@Override
	public boolean onComplete(String key, Bitmap obj) {
		boolean isMatch = false;
		if (url == null && key == null || url != null && url.equals(key)) {
			isMatch = true;
			setImageBitmap(obj);
		}
		return isMatch;
	}

	@Override
	public void onFail(String key, Exception err) {
		// Uses the same key test as onComplete, showing the broken-image drawable.
		if (url == null && key == null || url != null && url.equals(key)) {
			setImageDrawable(getDefault(getBrokenImage()));
		}
	}

	public Drawable getDefault(int rec) {
		return getContext().getResources().getDrawable(rec);
	}

	/**
	 * Also sets the url, so a later load of the same url skips the download.
	 */
	public void setImageBitmap(Bitmap bm, String url) {
		this.url = url;
		setImageBitmap(bm);
	}

	public int getDefaultImage() {
		return R.drawable.img_default_img;
	}

	public int getBrokenImage() {
		return R.drawable.img_default_img;
	}

	public void load(String url) {
		// A null url is never treated as a repeat, while the same non-null url twice in a row is
		// skipped.
		if (url == null || (!url.equals(this.url))) {
			this.url = url;
			if (getWidth() != 0) {
				ImageDownloader.getInstance(getContext()).download(url, this);
			}
		}
	}

	// 是否缓存
	private boolean isCache = true;

	/**
	 * Stores the cache flag that the attach, draw and size-change restarts reuse. reload does not
	 * pass it.
	 */
	public void load(String url, boolean isCache) {
		this.isCache = isCache;
		if (url == null || (!url.equals(this.url))) {
			this.url = url;
			if (getWidth() != 0) {
				ImageDownloader.getInstance(getContext()).download(url, this, isCache);
			}
		}
	}

	/**
	 * Downloads the current url again, with no repeat check and without the cache flag.
	 */
	public void reload() {
		if (getWidth() != 0) {
			ImageDownloader.getInstance(getContext()).download(url, this);
		}
	}

	public void deleteUrl() {
		url = null;
	}

	/**
	 * Starts as an empty string rather than null, so a first load("") is skipped as a repeat.
	 */
	protected String url = "";

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the download that was cancelled on detach.
		if (url != null && getWidth() != 0) {
			ImageDownloader.getInstance(getContext()).download(url, this, isCache);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// This cancel pairs with the restart in onAttachedToWindow.
		ImageDownloader.getInstance(getContext()).cancelDownload(this);
	}

	public void cancelBgTask() {
		ImageDownloader.getInstance(getContext()).cancelDownload(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// A failure while drawing clears the bitmap and downloads the url again, so a later draw
		// gets a fresh image.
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
		// Crops to the current width and height, so it needs a laid-out view.
		return BitmapUtil.decodeAndCrop(getContext(), Uri.parse(uri), getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs on every size change, including the first layout, and so starts a download that
		// load skipped at width zero.
		if (url != null) {
			ImageDownloader.getInstance(getContext()).download(url, this, isCache);
		}
	}
}
