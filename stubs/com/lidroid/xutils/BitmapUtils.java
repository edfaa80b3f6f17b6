// Stand-in for xUtils 2's BitmapUtils: display hands the load to Picasso and reports the result
// to the callback (by default the bitmap goes into the ImageView).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtils {

	private final Context context;
	private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
	/** Picasso keeps targets weakly: the loads in progress, by container (a new one replaces). */
	private final Map<View, Target> loads = new HashMap<View, Target>();

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, new DefaultBitmapLoadCallBack<T>());
	}

	public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
		Picasso picasso = Picasso.with(context);
		Target old = loads.remove(container);
		if (old != null) {
			picasso.cancelRequest(old);
		}
		if (TextUtils.isEmpty(uri)) {
			callBack.onLoadFailed(container, uri, null);
			return;
		}
		Target target = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				loads.remove(container);
				callBack.onLoadCompleted(container, uri, bitmap, displayConfig, loadFrom(from));
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				loads.remove(container);
				callBack.onLoadFailed(container, uri, errorDrawable);
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}
		};
		loads.put(container, target);
		// A bare file path has no uri scheme, which Picasso would not recognise.
		RequestCreator request = uri.startsWith("/") ? picasso.load(new File(uri)) : picasso.load(uri);
		request.into(target);
	}

	private static BitmapLoadFrom loadFrom(Picasso.LoadedFrom from) {
		if (from == Picasso.LoadedFrom.MEMORY) {
			return BitmapLoadFrom.MEMORY_CACHE;
		}
		if (from == Picasso.LoadedFrom.DISK) {
			return BitmapLoadFrom.DISK_CACHE;
		}
		return BitmapLoadFrom.URI;
	}
}
