/*
 * Collects the picker's settings as extras on an Intent aimed at PhotoPickerActivity, one setter
 * per extra, then starts it for a result from the Activity or the Fragment given to the Builder.
 * Setters may be called in any order, and the last value of an extra wins. Nothing is checked
 * here: the picker clamps sizes itself, and unset extras fall back to its defaults of single mode,
 * 3 columns, max 1 and no camera. The crop setters return the builder without changing the Intent.
 */
package com.wq.photo.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.wq.photo.PhotoPickerActivity;
import com.yalantis.ucrop.UCrop;

/**
 * Starts the photo picker ({@link PhotoPickerActivity}) with its settings:
 * {@code new PickConfig.Builder(activity)...build()} from an Activity, or
 * {@code new PickConfig.Builder(fragment)...fBuild()} from a support Fragment. The picker answers
 * request code 10607 with RESULT_OK and the extra "data", an ArrayList&lt;String&gt; of the
 * picked files' paths.
 *
 * <p>The crop step is not part of this picker: the crop flags and uCrop options are taken and
 * left unused (every caller turns cropping off).
 */
public class PickConfig {

	/**
	 * The request code the caller's onActivityResult must match to recognise the picker's answer.
	 */
	public static final int PICK_REQUEST_CODE = 10607;
	/**
	 * Key of the ArrayList of picked paths in the result Intent.
	 */
	public static final String EXTRA_RESULT = "data";

	/** pickMode: one picture, returned as soon as it is tapped; any other mode ticks several. */
	public static final int MODE_SINGLE_PICK = 1;

	public static final String EXTRA_SPAN_COUNT = "span_count";
	public static final String EXTRA_MAX_PICK_SIZE = "max_pick_size";
	public static final String EXTRA_PICK_MODE = "pick_mode";
	public static final String EXTRA_NEED_CAMERA = "need_camera";
	public static final String EXTRA_ACTION_BAR_COLOR = "action_bar_color";
	public static final String EXTRA_STATUS_BAR_COLOR = "status_bar_color";

	public static class Builder {

		/**
		 * Set by both constructors; from a Fragment it is that Fragment's activity, which also
		 * serves as the Intent's context.
		 */
		private final Activity activity;
		/**
		 * Left null by the Activity constructor, so fBuild works only on a Builder made from a
		 * Fragment.
		 */
		private final Fragment fragment;
		private final Intent intent;

		public Builder(Activity activity) {
			this.activity = activity;
			this.fragment = null;
			this.intent = new Intent(activity, PhotoPickerActivity.class);
		}

		public Builder(Fragment fragment) {
			this.activity = fragment.getActivity();
			this.fragment = fragment;
			this.intent = new Intent(activity, PhotoPickerActivity.class);
		}

		public Builder isneedcrop(boolean needCrop) {
			return this;
		}

		public Builder actionBarcolor(int color) {
			// 0 is read by the picker as unset and leaves its title bar colour unchanged.
			intent.putExtra(EXTRA_ACTION_BAR_COLOR, color);
			return this;
		}

		public Builder statusBarcolor(int color) {
			// 0 here too keeps the status bar colour, and any other value takes effect only from
			// Lollipop on.
			intent.putExtra(EXTRA_STATUS_BAR_COLOR, color);
			return this;
		}

		public Builder isneedcamera(boolean needCamera) {
			// When true, the picker puts a camera cell before the pictures.
			intent.putExtra(EXTRA_NEED_CAMERA, needCamera);
			return this;
		}

		public Builder isSqureCrop(boolean squareCrop) {
			return this;
		}

		public Builder setUropOptions(UCrop.Options options) {
			return this;
		}

		public Builder maxPickSize(int maxPickSize) {
			// The picker raises values below 1 to 1 and ignores this setting in single mode.
			intent.putExtra(EXTRA_MAX_PICK_SIZE, maxPickSize);
			return this;
		}

		public Builder spanCount(int spanCount) {
			// Column count of the grid; the picker raises values below 1 to 1, and 3 is used when
			// unset.
			intent.putExtra(EXTRA_SPAN_COUNT, spanCount);
			return this;
		}

		public Builder pickMode(int pickMode) {
			// MODE_SINGLE_PICK returns on the first tap, any other value ticks several, and unset
			// counts as single.
			intent.putExtra(EXTRA_PICK_MODE, pickMode);
			return this;
		}

		/** Starts the picker from the Activity; the result comes to its onActivityResult. */
		public void build() {
			activity.startActivityForResult(intent, PICK_REQUEST_CODE);
		}

		/** Starts the picker from the Fragment; the result comes to its onActivityResult. */
		public void fBuild() {
			fragment.startActivityForResult(intent, PICK_REQUEST_CODE);
		}
	}
}
