// Stand-in for the uCrop image-cropping library (com.yalantis.ucrop): only the Options holder the app builds and hands to PickConfig.
package com.yalantis.ucrop;

import android.graphics.Bitmap;

/**
 * Only {@link Options} is provided. The app fills it in and passes it to
 * {@code PickConfig.Builder.setUropOptions}; the picker in this repository has no crop step, so
 * nothing reads it back.
 */
public class UCrop {

    private UCrop() {
    }

    /** Output settings for a crop: the format and quality of the saved image. */
    public static class Options {

        private Bitmap.CompressFormat compressionFormat = Bitmap.CompressFormat.JPEG;
        private int compressionQuality = 90;

        public Options() {
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            compressionFormat = format;
        }

        public void setCompressionQuality(int quality) {
            compressionQuality = quality;
        }
    }
}
