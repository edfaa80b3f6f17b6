/*
 * Reads the settings from the starting Intent, builds a grid whose square cell size comes from the
 * screen width, and queries MediaStore on a background thread. The query's list comes back through
 * mHandler to processUIHandlerMessage, the one place that fills mPhotos, on the UI thread, before
 * PhotoAdapter is refreshed. The adapter and onItemClick map grid positions to mPhotos by
 * subtracting cameraCells(), and both read mSelected, which taps change and which survives
 * recreation together with mCameraPath. Every exit that carries pictures goes through
 * returnResult, which sets RESULT_OK and finishes.
 */
package com.wq.photo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.wq.photo.widget.PickConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The picker screen started by {@link PickConfig.Builder}. It lists the device's pictures from
 * MediaStore in a grid of spanCount columns. In single mode a tap returns that picture; in
 * multiple mode the user ticks up to maxPickSize pictures and "完成" returns them. With
 * isneedcamera the first cell "拍照" takes a new photo, which is returned together with any
 * pictures already ticked.
 *
 * <p>Result: RESULT_OK with extra "data" ({@link PickConfig#EXTRA_RESULT}) = ArrayList&lt;String&gt;
 * of absolute paths, in the order they were ticked (a camera photo last). Back or the left
 * title button = RESULT_CANCELED without data. There is no crop step.
 *
 * <p>Uses {@link CommonActivity} as intended: its title bar (title, left button = back, right
 * button = "完成" through onRightBtnClick), content added with addContentView, the background
 * query reported through mHandler / processUIHandlerMessage, and the camera result through
 * dealActivityResult.
 */
public class PhotoPickerActivity extends CommonActivity implements AdapterView.OnItemClickListener {

	// Not 0: CommonActivity treats request code 0 as a login check and finishes on cancel.
	private static final int REQUEST_CAMERA = REQUEST_CODE_SUB_ACTIVITY_BASE + 1;

	/**
	 * Bundle keys under which the ticks and the pending camera path survive the activity being
	 * recreated, for example while the camera app is in front.
	 */
	private static final String STATE_SELECTED = "wq_pick_selected";
	private static final String STATE_CAMERA_PATH = "wq_pick_camera_path";

	/**
	 * Fill for the camera cell, which has no picture of its own.
	 */
	private static final int CELL_BACKGROUND = 0xFF424242;

	private boolean mSinglePick;
	private boolean mNeedCamera;
	/**
	 * Always 1 in single mode; otherwise the requested size, never below 1.
	 */
	private int mMaxPick;

	/** Paths of all pictures found, newest first. */
	private final ArrayList<String> mPhotos = new ArrayList<String>();
	/** Ticked paths, in the order they were ticked. */
	private ArrayList<String> mSelected = new ArrayList<String>();
	/** Where the camera was asked to save the photo being taken, or null. */
	private String mCameraPath;

	private GridView mGrid;
	private TextView mEmptyView;
	private PhotoAdapter mAdapter;
	/**
	 * Side in pixels of each square cell, worked out in onCreate from the screen width, the column
	 * count and the spacing.
	 */
	private int mCellSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent config = getIntent();
		// Any mode value other than MODE_SINGLE_PICK means multiple mode, and a missing extra
		// counts as single.
		mSinglePick = config.getIntExtra(PickConfig.EXTRA_PICK_MODE, PickConfig.MODE_SINGLE_PICK) == PickConfig.MODE_SINGLE_PICK;
		mNeedCamera = config.getBooleanExtra(PickConfig.EXTRA_NEED_CAMERA, false);
		// A missing, zero or negative max becomes 1, so a bad value cannot block every tick.
		mMaxPick = mSinglePick ? 1 : Math.max(1, config.getIntExtra(PickConfig.EXTRA_MAX_PICK_SIZE, 1));

		// Ticks are restored before the grid exists, so they show again once the photos reload;
		// the camera path is needed when the camera result arrives after recreation.
		if (savedInstanceState != null) {
			ArrayList<String> saved = savedInstanceState.getStringArrayList(STATE_SELECTED);
			if (saved != null) {
				mSelected = saved;
			}
			mCameraPath = savedInstanceState.getString(STATE_CAMERA_PATH);
		}

		addContentView(mLayoutInflater.inflate(R.layout.activity_photo_picker, null));

		setTopTitle(getString(R.string.wq_pick_title));
		setTopLeftBtnText(getString(R.string.wq_common_back));
		hideTopRightImage();
		if (mSinglePick) {
			// A tap returns at once, so there is nothing for "完成" to do.
			hideTopRightBtn();
		} else {
			// Labels the button with the ticked count and the max, and disables it while the count
			// is 0.
			updateDoneButton();
		}
		// 0 means unset here: applyColors then leaves that bar as it is.
		applyColors(config.getIntExtra(PickConfig.EXTRA_ACTION_BAR_COLOR, 0),
				config.getIntExtra(PickConfig.EXTRA_STATUS_BAR_COLOR, 0));

		int span = Math.max(1, config.getIntExtra(PickConfig.EXTRA_SPAN_COUNT, 3));
		// 2 dp in pixels, rounded to nearest: at density 3 that is 6.5, cast to 6.
		int spacing = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
		int width = getResources().getDisplayMetrics().widthPixels;
		// The width left after the gaps is split evenly: 1080 px, 3 columns and 6 px gaps give
		// (1080 - 12) / 3 = 356; the floor of 1 keeps a huge span from giving 0.
		mCellSize = Math.max(1, (width - spacing * (span - 1)) / span);

		mGrid = (GridView) findViewById(R.id.wq_pick_grid);
		mEmptyView = (TextView) findViewById(R.id.wq_pick_empty);
		mGrid.setNumColumns(span);
		mGrid.setHorizontalSpacing(spacing);
		mGrid.setVerticalSpacing(spacing);
		// The empty view replaces the grid only while the adapter count is 0, so with a camera
		// cell it never shows.
		mGrid.setEmptyView(mEmptyView);
		mAdapter = new PhotoAdapter();
		mGrid.setAdapter(mAdapter);
		mGrid.setOnItemClickListener(this);

		// Loading starts last, after mAdapter and mEmptyView exist, because the reply touches
		// both.
		loadPhotos();
	}

	private void applyColors(int actionBarColor, int statusBarColor) {
		if (actionBarColor != 0) {
			findViewById(R.id.title_bar).setBackgroundColor(actionBarColor);
		}
		// setStatusBarColor exists from Lollipop on, and takes effect only with
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
		if (statusBarColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(statusBarColor);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The photo list itself is not saved; onCreate queries it again after recreation.
		outState.putStringArrayList(STATE_SELECTED, mSelected);
		outState.putString(STATE_CAMERA_PATH, mCameraPath);
	}

	// ---------------------------------------------------------------- loading

	/** Queries MediaStore off the UI thread; the list comes back as MSG_LOAD_RES_SUCCESS. */
	private void loadPhotos() {
		// A plain thread not tied to the lifecycle; a reply that arrives after the screen is
		// finishing is dropped in processUIHandlerMessage.
		new Thread("wq-photo-picker-query") {
			@Override
			public void run() {
				ArrayList<String> found = queryPhotos();
				// Hands the list, which may be null, to mHandler so that processUIHandlerMessage
				// receives it as msg.obj.
				mHandler.obtainMessage(MSG_LOAD_RES_SUCCESS, found).sendToTarget();
			}
		}.start();
	}

	/** Paths of the device's pictures, newest first; null if MediaStore could not be read. */
	private ArrayList<String> queryPhotos() {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			// SIZE>0 leaves out empty entries and DATE_ADDED DESC puts the newest first.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, MediaStore.Images.Media.SIZE + ">0", null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor == null) {
				return null;
			}
			// Capacity taken from the cursor count; the file check below can leave the list
			// shorter.
			ArrayList<String> result = new ArrayList<String>(cursor.getCount());
			// getColumnIndexOrThrow throws IllegalArgumentException when DATA is missing, and the
			// RuntimeException catch turns that into null.
			int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(dataColumn);
				// MediaStore can list files that have since been deleted.
				if (path != null && new File(path).isFile()) {
					result.add(path);
				}
			}
			return result;
		} catch (RuntimeException e) {
			// SecurityException without storage permission, or a provider failure.
			return null;
		} finally {
			// Runs on every way out of the try, including the catch; on the early null return
			// there is no cursor to close.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void processUIHandlerMessage(Message msg) {
		// Any other message is ignored, as is a reply that arrives once the screen is finishing.
		if (msg.what != MSG_LOAD_RES_SUCCESS || isFinishing()) {
			return;
		}
		ArrayList<String> found = (ArrayList<String>) msg.obj;
		// Cleared first so that a reload replaces the list instead of adding to it.
		mPhotos.clear();
		// null means the query failed, while an empty list means no pictures; each case sets its
		// own empty-view text.
		if (found == null) {
			mEmptyView.setText(R.string.wq_pick_load_failed);
			Toast.makeText(this, R.string.wq_pick_load_failed, Toast.LENGTH_SHORT).show();
		} else {
			mPhotos.addAll(found);
			mEmptyView.setText(R.string.wq_pick_empty);
		}
		mAdapter.notifyDataSetChanged();
	}

	// ---------------------------------------------------------------- picking

	private int cameraCells() {
		// Count of leading cells that are not photos; every position-to-photo mapping subtracts
		// it, so with the camera on, position 0 is the camera and position 1 is mPhotos.get(0).
		return mNeedCamera ? 1 : 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < cameraCells()) {
			openCamera();
			return;
		}
		String path = mPhotos.get(position - cameraCells());
		if (mSinglePick) {
			ArrayList<String> one = new ArrayList<String>(1);
			one.add(path);
			returnResult(one);
			return;
		}
		// A tap on a ticked picture always unticks it, even at the limit, while a new tick beyond
		// mMaxPick only shows a toast: with max 3 and 3 ticked, a fourth picture changes nothing.
		if (mSelected.contains(path)) {
			mSelected.remove(path);
		} else if (mSelected.size() >= mMaxPick) {
			showMaxToast();
			return;
		} else {
			mSelected.add(path);
		}
		// Redraws the masks and check boxes and relabels the done button, so both match mSelected.
		mAdapter.notifyDataSetChanged();
		updateDoneButton();
	}

	private void showMaxToast() {
		Toast.makeText(this, getString(R.string.wq_pick_max, mMaxPick), Toast.LENGTH_SHORT).show();
	}

	private void updateDoneButton() {
		setTopRightBtnText(getString(R.string.wq_pick_done_count, mSelected.size(), mMaxPick));
		// top_btn_right is disabled while nothing is ticked, and onRightBtnClick checks for an
		// empty list again as well.
		findViewById(R.id.top_btn_right).setEnabled(!mSelected.isEmpty());
	}

	/** "完成" (top_btn_right, tag "1") returns the ticked pictures. */
	@Override
	public void onRightBtnClick(View view) {
		if (mSelected.isEmpty()) {
			return;
		}
		// A new list holding the ticked paths in tick order, passed on apart from mSelected.
		returnResult(new ArrayList<String>(mSelected));
	}

	private void returnResult(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra(PickConfig.EXTRA_RESULT, paths);
		// setResult has to come before finish for the caller to receive RESULT_OK and the paths.
		setResult(RESULT_OK, data);
		finish();
	}

	// ---------------------------------------------------------------- camera

	private void openCamera() {
		// The camera photo is added after the ticks, so at the limit there is no room for it; in
		// single mode nothing is ever ticked, so the camera is always allowed.
		if (mSelected.size() >= mMaxPick) {
			showMaxToast();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without an app that handles ACTION_IMAGE_CAPTURE, startActivityForResult would throw
		// ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, R.string.wq_pick_no_camera, Toast.LENGTH_SHORT).show();
			return;
		}
		// The app's own pictures folder on external storage; null when that storage is not
		// available.
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// Goes on when the folder already exists or could be created.
		if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
			Toast.makeText(this, R.string.wq_pick_no_storage, Toast.LENGTH_SHORT).show();
			return;
		}
		// The name comes from the current time to the second, formatted with Locale.US so the
		// digits stay ASCII.
		String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
				+ ".jpg";
		File file = new File(dir, name);
		// Remembered before the camera starts, and kept across recreation by onSaveInstanceState,
		// because dealActivityResult reads this path rather than the returned Intent.
		mCameraPath = file.getAbsolutePath();
		// A file:// Uri is accepted because the app targets API 19 (no FileUriExposedException).
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void dealActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the camera request is handled here.
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		String path = mCameraPath;
		// Cleared before use so that a repeated result cannot reuse the same path.
		mCameraPath = null;
		if (path == null) {
			return;
		}
		File file = new File(path);
		// A photo counts only when the camera reports OK and the file exists with data; the result
		// is the ticks in order, followed by the new photo.
		if (resultCode == RESULT_OK && file.isFile() && file.length() > 0) {
			ArrayList<String> result = new ArrayList<String>(mSelected);
			result.add(path);
			returnResult(result);
		} else if (file.exists() && file.length() == 0) {
			// Cancelled: drop the empty file some camera apps create up front.
			file.delete();
		}
	}

	// ---------------------------------------------------------------- grid

	private static class Holder {
		ImageView image;
		View mask;
		TextView label;
		CheckBox check;
	}

	private class PhotoAdapter extends BaseAdapter {

		/**
		 * Two view types, so the grid recycles camera cells only for the camera position and photo
		 * cells only for photos, though both inflate the same layout.
		 */
		private static final int TYPE_CAMERA = 0;
		private static final int TYPE_PHOTO = 1;

		@Override
		public int getCount() {
			return mPhotos.size() + cameraCells();
		}

		@Override
		public Object getItem(int position) {
			// null for the camera cell, which has no path.
			return position < cameraCells() ? null : mPhotos.get(position - cameraCells());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position < cameraCells() ? TYPE_CAMERA : TYPE_PHOTO;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.item_photo_picker, parent, false);
				// Every cell gets height mCellSize, the same side computed for the column width in
				// onCreate, so cells come out about square.
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
				holder = new Holder();
				holder.image = (ImageView) convertView.findViewById(R.id.wq_pick_item_image);
				holder.mask = convertView.findViewById(R.id.wq_pick_item_mask);
				holder.label = (TextView) convertView.findViewById(R.id.wq_pick_item_label);
				holder.check = (CheckBox) convertView.findViewById(R.id.wq_pick_item_check);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (getItemViewType(position) == TYPE_CAMERA) {
				// Each part of the camera cell is set here, so it looks the same however the
				// recycled view was last used.
				holder.image.setImageDrawable(null);
				holder.image.setBackgroundColor(CELL_BACKGROUND);
				holder.label.setVisibility(View.VISIBLE);
				holder.mask.setVisibility(View.GONE);
				holder.check.setVisibility(View.GONE);
				return convertView;
			}

			String path = mPhotos.get(position - cameraCells());
			holder.label.setVisibility(View.GONE);
			// Clear the recycled cell's old picture until Picasso delivers this one.
			holder.image.setImageDrawable(null);
			// Picasso decodes the file off the UI thread at cell size, center-cropped to fill the
			// square; a newer into() on the same ImageView replaces the older request.
			Picasso.with(PhotoPickerActivity.this)
					.load(new File(path))
					.resize(mCellSize, mCellSize)
					.centerCrop()
					.into(holder.image);

			boolean selected = mSelected.contains(path);
			// The mask marks ticked pictures; in single mode nothing is ever ticked, so it stays
			// hidden.
			holder.mask.setVisibility(selected ? View.VISIBLE : View.GONE);
			if (mSinglePick) {
				holder.check.setVisibility(View.GONE);
			} else {
				holder.check.setVisibility(View.VISIBLE);
				holder.check.setChecked(selected);
			}
			return convertView;
		}
	}
}
