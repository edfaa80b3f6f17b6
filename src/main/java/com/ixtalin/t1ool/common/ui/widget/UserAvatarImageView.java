/*
 * Image view for user avatars. One replaceable drawable serves as both placeholder and broken
 * image, empty URLs show it directly, and other URLs are handed to the shared ImageDownloader with
 * this view as the target.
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

public class UserAvatarImageView extends LoadableImageView {

    private int defaultAvatar = R.drawable.img_default_avatar;

    public UserAvatarImageView(Context context) {
        super(context);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getDefaultImage() {
        return defaultAvatar;
    }

    @Override
    public int getBrokenImage() {
        return defaultAvatar;
    }

    /**
     * Changes what both getDefaultImage and getBrokenImage return; it affects later loads only.
     */
    public void setDefaultImage(int id) {
        defaultAvatar = id;
    }

    @Override
    public void load(String url) {
        // A repeated non-null URL is ignored so the image is not fetched again; null always
        // passes, is stored, and resets the view to the default drawable.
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
        return BitmapUtil.decodeWithMaxSizeWithRound(getContext(), Uri.parse(uri), 128, 5f);
    }
}
