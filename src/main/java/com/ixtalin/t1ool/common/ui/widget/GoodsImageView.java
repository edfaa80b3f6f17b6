/*
 * A LoadableImageView that shows the default avatar for a null or empty url and otherwise
 * downloads the image. Images are decoded by decodeWithMaxSizeWithRound with 128 and 10.0f instead
 * of being cropped to the view's size.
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

public class GoodsImageView extends LoadableImageView {

	public GoodsImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GoodsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoodsImageView(Context context) {
		super(context);
	}

	@Override
	public int getDefaultImage() {
		return R.drawable.img_user_avatar_default;
	}

	@Override
	public int getBrokenImage() {
		return R.drawable.img_user_avatar_default;
	}

	@Override
	public void load(String url) {
		// A repeated non-null url is skipped. Unlike the parent, the download starts even while
		// the view has no width yet.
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
