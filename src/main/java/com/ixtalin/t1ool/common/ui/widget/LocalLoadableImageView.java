/*
 * An ImageView that stores a url through load and asks LocalImageLoader to load it only when the
 * view's size changes. A load on a view that is already laid out does nothing by itself. The
 * default and broken images are both the launcher icon.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.LocalImageLoader;

//默认时本地加载的图片
public class LocalLoadableImageView extends ImageView {

	public LocalLoadableImageView(Context context) {
		super(context);
	}

	public LocalLoadableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalLoadableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Drawable getDefault(int rec) {
		return getContext().getResources().getDrawable(rec);
	}

	/**
	 * The url argument is ignored and is not stored.
	 */
	public void setImageBitmap(Bitmap bm, String url) {
		setImageBitmap(bm);
	}

	public int getDefaultImage() {
		return R.drawable.ic_launcher;
	}

	public int getBrokenImage() {
		return R.drawable.ic_launcher;
	}

	public void load(String url) {
		// A null url clears the stored one.
		if (url == null || (!url.equals(this.url))) {
			this.url = url;
		}
	}

	public void deleteUrl() {
		url = null;
	}

	/**
	 * Stays null until load, so onSizeChanged does nothing before a url is set.
	 */
	protected String url = null;

	public Bitmap decodeUri(String uri) throws Exception {
		return BitmapUtil.decodeAndCrop(getContext(), Uri.parse(uri), getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 本地加载
		if (url != null) {
			LocalImageLoader.getInstance().loadImage(url, this);
		}
	}
}
