// Stand-in for xUtils 2's DefaultBitmapLoadCallBack: what BitmapUtils.display does with a load's
// result; by default an ImageView container shows the bitmap, or the error drawable on failure.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class DefaultBitmapLoadCallBack<T extends View> {

	/** Progress of a load; the stand-in loader reports none. */
	public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
	}

	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		}
	}

	public void onLoadFailed(T container, String uri, Drawable drawable) {
		if (container instanceof ImageView && drawable != null) {
			((ImageView) container).setImageDrawable(drawable);
		}
	}
}
