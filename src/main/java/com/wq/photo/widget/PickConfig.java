package com.wq.photo.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.wq.photo.PhotoPickerActivity;
import com.yalantis.ucrop.UCrop;

/**
 * Settings for the photo picker ({@link PhotoPickerActivity}) and the Builder that starts it.
 *
 * <p>Use: {@code new PickConfig.Builder(activity)...build()} from an Activity, or
 * {@code new PickConfig.Builder(fragment)...fBuild()} from a support Fragment. The picker is
 * started for result with {@link #PICK_REQUEST_CODE} (10607). On success it answers
 * {@code RESULT_OK} with the extra {@link #EXTRA_RESULT} ("data"), an {@code ArrayList<String>}
 * of the absolute paths of the picked files. Back or the left title button answers
 * {@code RESULT_CANCELED} with no data.
 *
 * <p>The crop step is not part of this picker. The crop flags and the {@link UCrop.Options} are
 * accepted so callers compile unchanged; the flags are passed on in the Intent, but the picker
 * always returns the original files.
 */
public class PickConfig {

    /** Request code the picker is started with; callers check it in onActivityResult. */
    public static final int PICK_REQUEST_CODE = 10607;
    /** Result extra: ArrayList&lt;String&gt; of absolute file paths. */
    public static final String EXTRA_RESULT = "data";

    /** pickMode: one picture, returned as soon as it is tapped. */
    public static final int MODE_SINGLE_PICK = 1;
    /** pickMode: tick up to maxPickSize pictures, returned by the "完成" button. */
    public static final int MODE_MULTIP_PICK = 2;

    private static final String EXTRA_SPAN_COUNT = "com.wq.photo.pick.span_count";
    private static final String EXTRA_MAX_PICK_SIZE = "com.wq.photo.pick.max_pick_size";
    private static final String EXTRA_PICK_MODE = "com.wq.photo.pick.pick_mode";
    private static final String EXTRA_NEED_CAMERA = "com.wq.photo.pick.need_camera";
    private static final String EXTRA_NEED_CROP = "com.wq.photo.pick.need_crop";
    private static final String EXTRA_SQUARE_CROP = "com.wq.photo.pick.square_crop";
    private static final String EXTRA_ACTION_BAR_COLOR = "com.wq.photo.pick.action_bar_color";
    private static final String EXTRA_STATUS_BAR_COLOR = "com.wq.photo.pick.status_bar_color";

    private final int spanCount;
    private final int maxPickSize;
    private final int pickMode;
    private final boolean needCamera;
    private final boolean needCrop;
    private final boolean squareCrop;
    private final int actionBarColor;
    private final int statusBarColor;

    private PickConfig(int spanCount, int maxPickSize, int pickMode, boolean needCamera,
            boolean needCrop, boolean squareCrop, int actionBarColor, int statusBarColor) {
        // Out-of-range values are corrected here so the picker never sees them: at least one
        // column, at least one picture, and any mode other than single counts as multiple.
        this.spanCount = spanCount < 1 ? 3 : spanCount;
        this.maxPickSize = maxPickSize < 1 ? 1 : maxPickSize;
        this.pickMode = pickMode == MODE_SINGLE_PICK ? MODE_SINGLE_PICK : MODE_MULTIP_PICK;
        this.needCamera = needCamera;
        this.needCrop = needCrop;
        this.squareCrop = squareCrop;
        this.actionBarColor = actionBarColor;
        this.statusBarColor = statusBarColor;
    }

    /** Reads the settings the Builder wrote into the picker's Intent. */
    public static PickConfig fromIntent(Intent intent) {
        return new PickConfig(
                intent.getIntExtra(EXTRA_SPAN_COUNT, 3),
                intent.getIntExtra(EXTRA_MAX_PICK_SIZE, 1),
                intent.getIntExtra(EXTRA_PICK_MODE, MODE_SINGLE_PICK),
                intent.getBooleanExtra(EXTRA_NEED_CAMERA, false),
                intent.getBooleanExtra(EXTRA_NEED_CROP, false),
                intent.getBooleanExtra(EXTRA_SQUARE_CROP, false),
                intent.getIntExtra(EXTRA_ACTION_BAR_COLOR, 0),
                intent.getIntExtra(EXTRA_STATUS_BAR_COLOR, 0));
    }

    private void writeTo(Intent intent) {
        intent.putExtra(EXTRA_SPAN_COUNT, spanCount);
        intent.putExtra(EXTRA_MAX_PICK_SIZE, maxPickSize);
        intent.putExtra(EXTRA_PICK_MODE, pickMode);
        intent.putExtra(EXTRA_NEED_CAMERA, needCamera);
        intent.putExtra(EXTRA_NEED_CROP, needCrop);
        intent.putExtra(EXTRA_SQUARE_CROP, squareCrop);
        intent.putExtra(EXTRA_ACTION_BAR_COLOR, actionBarColor);
        intent.putExtra(EXTRA_STATUS_BAR_COLOR, statusBarColor);
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getMaxPickSize() {
        return maxPickSize;
    }

    public int getPickMode() {
        return pickMode;
    }

    public boolean isSinglePick() {
        return pickMode == MODE_SINGLE_PICK;
    }

    public boolean isNeedCamera() {
        return needCamera;
    }

    /** Carried for callers; this picker has no crop step and ignores it. */
    public boolean isNeedCrop() {
        return needCrop;
    }

    /** Carried for callers; this picker has no crop step and ignores it. */
    public boolean isSquareCrop() {
        return squareCrop;
    }

    /** Title bar colour, or 0 to keep the layout's own colour. */
    public int getActionBarColor() {
        return actionBarColor;
    }

    /** Status bar colour (used on API 21+ only), or 0 to keep the theme's. */
    public int getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * Collects the picker settings and starts the picker. Each setter returns this Builder.
     */
    public static class Builder {

        private final Activity activity;
        private final Fragment fragment;

        private int spanCount = 3;
        private int maxPickSize = 1;
        private int pickMode = MODE_SINGLE_PICK;
        private boolean needCamera;
        private boolean needCrop;
        private boolean squareCrop;
        private int actionBarColor;
        private int statusBarColor;
        // Kept only so the setter has somewhere to put it: there is no crop step to use it.
        private UCrop.Options cropOptions;

        /** For {@link #build()}: the result goes to this Activity's onActivityResult. */
        public Builder(Activity activity) {
            this.activity = activity;
            this.fragment = null;
        }

        /** For {@link #fBuild()}: the result goes to this Fragment's onActivityResult. */
        public Builder(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        /** Crop after picking. Not supported by this picker: the flag is only passed on. */
        public Builder isneedcrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        /** Title bar background colour (an ARGB int, e.g. from Color.parseColor). */
        public Builder actionBarcolor(int color) {
            this.actionBarColor = color;
            return this;
        }

        /** Status bar colour (an ARGB int); applied on API 21 and later. */
        public Builder statusBarcolor(int color) {
            this.statusBarColor = color;
            return this;
        }

        /** Show a first "拍照" cell that takes a new photo with the camera. */
        public Builder isneedcamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        /** Square crop frame. Not supported by this picker: the flag is only passed on. */
        public Builder isSqureCrop(boolean squareCrop) {
            this.squareCrop = squareCrop;
            return this;
        }

        /** uCrop output settings. Not used: the crop step is not part of this picker. */
        public Builder setUropOptions(UCrop.Options options) {
            this.cropOptions = options;
            return this;
        }

        /** Most pictures that can be ticked in {@link #MODE_MULTIP_PICK}; below 1 counts as 1. */
        public Builder maxPickSize(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        /** Grid columns; below 1 counts as 3. */
        public Builder spanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        /** {@link #MODE_SINGLE_PICK} (1) or {@link #MODE_MULTIP_PICK} (2). */
        public Builder pickMode(int pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        private Intent makeIntent(Activity from) {
            Intent intent = new Intent(from, PhotoPickerActivity.class);
            new PickConfig(spanCount, maxPickSize, pickMode, needCamera, needCrop, squareCrop,
                    actionBarColor, statusBarColor).writeTo(intent);
            return intent;
        }

        /**
         * Starts the picker from the Activity with request code 10607. A Builder made from a
         * Fragment starts it from that Fragment's Activity, so the result goes to the Activity.
         */
        public void build() {
            Activity from = activity != null ? activity : fragment.getActivity();
            if (from == null) {
                throw new IllegalStateException("PickConfig: the fragment is not attached to an activity");
            }
            from.startActivityForResult(makeIntent(from), PICK_REQUEST_CODE);
        }

        /**
         * Starts the picker from the support Fragment with request code 10607, so the result
         * reaches the Fragment's onActivityResult. A Builder made from an Activity behaves as
         * {@link #build()}.
         */
        public void fBuild() {
            if (fragment == null) {
                build();
                return;
            }
            Activity from = fragment.getActivity();
            if (from == null) {
                throw new IllegalStateException("PickConfig: the fragment is not attached to an activity");
            }
            fragment.startActivityForResult(makeIntent(from), PICK_REQUEST_CODE);
        }
    }
}
