/*
 * Loads a local image file into an ImageView on an AsyncTask, and prefers the thumbnail path over
 * the source path when both are given. The view is tagged with the chosen path before decoding
 * starts. The bitmap is applied only if that tag still matches when decoding ends, so a view
 * reused for another image never gets the older result. Nothing happens when both paths are empty.
 */
package com.elvavik.prescholleducation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Shows a picked picture from the device: its thumbnail when there is one, else the picture
 * itself scaled down, decoded off the UI thread.
 */
public class ImageDisplayer {

	private static final int MAX_SIZE = 200;
	private static ImageDisplayer instance;

	public static synchronized ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer();
		}
		return instance;
	}

	public void displayBmp(final ImageView imageView, String thumbnailPath, String sourcePath) {
		final String path = TextUtils.isEmpty(thumbnailPath) ? sourcePath : thumbnailPath;
		if (TextUtils.isEmpty(path)) {
			return;
		}
		imageView.setTag(path);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				options.inSampleSize = 1;
				// Doubles the sample size while both halved sides stay at least 200. For example,
				// a 1600x1200 file gives 4 and decodes at 400x300, because the next step would
				// bring the height to 150.
				while (options.outWidth / (options.inSampleSize * 2) >= MAX_SIZE
						&& options.outHeight / (options.inSampleSize * 2) >= MAX_SIZE) {
					options.inSampleSize *= 2;
				}
				options.inJustDecodeBounds = false;
				return BitmapFactory.decodeFile(path, options);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && path.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
