/*
 * Downloads an image from a URL on a background thread and sets it on the view, also storing the
 * bitmap as the view's tag. A static weak map records the newest task made for each view, so an
 * older task finishing late drops its result. The weak keys let the map release views that are no
 * longer used.
 */
package com.elvavik.prescholleducation.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fetches the picture at url into the view and keeps it as the view's tag, so a recycled row
 * shows it again without a second fetch.
 */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

	private final ImageView imageView;
	private final String url;

	private static final Map<ImageView, LoadImageTask> LATEST = new WeakHashMap<ImageView, LoadImageTask>();

	public LoadImageTask(ImageView imageView, String url) {
		this.imageView = imageView;
		this.url = url;
		LATEST.put(imageView, this);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any network or decode failure gives null, which leaves the view unchanged.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (LATEST.get(imageView) != this) {
			return;
		}
		LATEST.remove(imageView);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setTag(bitmap);
		}
	}

	@Override
	protected void onCancelled() {
		if (LATEST.get(imageView) == this) {
			LATEST.remove(imageView);
		}
	}
}
