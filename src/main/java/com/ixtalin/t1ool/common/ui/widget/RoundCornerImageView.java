/*
 * Loads like GoodsImageView but uses the launcher icon as both default and broken image. A null or
 * empty url shows the default drawable, and any other url is downloaded even before layout. Images
 * are decoded by decodeWithMaxSizeWithRound with 128 and 10.0f, not cropped to the view.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.http.download.ImageDownloader;
import com.ixtalin.t1ool.utils.BitmapUtil;

public class RoundCornerImageView extends LoadableImageView {

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context) {
		super(context);
	}

	@Override
	public int getDefaultImage() {
		return R.drawable.ic_launcher;
	}

	@Override
	public int getBrokenImage() {
		return R.drawable.ic_launcher;
	}

	@Override
	public void load(String url) {
		// A repeated non-null url is skipped, so the same image is not fetched twice in a row.
		if (url == null || !url.equals(this.url)) {
			this.url = url;
			if (TextUtils.isEmpty(url)) {
				setImageDrawable(getDefault(getDefaultImage()));
			} else {
				ImageDownloader.getInstance(getContext()).download(url, this);
			}
		}
	}

	@Override
	public Bitmap decodeUri(String uri) throws Exception {
		return BitmapUtil.decodeWithMaxSizeWithRound(getContext(), Uri.parse(uri), 128, 10.0f);
	}
}
