/*
 * Reads every picture in the device's media store once and groups the pictures by album. The same
 * screen shows first the album list and then the grid of one album, switching between them by
 * visibility. Taps in the grid flip isSelected on the ImageItem itself and add it to or remove it
 * from picked, capped at max, and the top right button always shows the picked count against max.
 * Because the items are built once per screen, picks made in one album remain when the user goes
 * back and opens another. The done button hands picked on, either as an extra to a reopened screen
 * or into the shared list ClassPhotosPublishActivity.mDataList.
 */
package com.elvavik.prescholleducation.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavik.prescholleducation.model.ImageBucket;
import com.elvavik.prescholleducation.model.ImageItem;
import com.elvavik.prescholleducation.utils.ImageDisplayer;
import com.elvavik.prescholleducation.utils.IntentConstants;
import com.elvavik.prescholleducation.utils.UiTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks up to can_add_image_size pictures from the device's albums: first the albums, then the
 * pictures of one. "完成" hands the picks to the screen named by the TAG extra: the publish and
 * comment screens are reopened with image_list, the others find them in
 * ClassPhotosPublishActivity.mDataList when they resume.
 */
public class ImageBucketChooseActivity extends CommonActivity {

	private static final String IGA_COMMENT = "com.ixtalin.t1ool.extentions.fx.IgaCommentActivity";

	/**
	 * Albums in the order their first picture came from the media store; filled once in onCreate.
	 */
	private final List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/**
	 * The picks in the order they were made; this same list is what the done button passes on.
	 */
	private final ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
	/**
	 * The album shown in the grid; it stays null until an album is tapped, which makes the grid's
	 * count zero.
	 */
	private ImageBucket bucket;
	private int max;
	private ListView bucketLv;
	private GridView imageGv;
	private BaseAdapter imageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.activity_image_bucket_choose, null);
		addContentView(view);
		// Without the extra, at most one picture can be picked.
		max = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, 1);
		setTopTitle(getString(R.string.image_choose_title));
		setTopLeftBtnText(getString(R.string.back));
		showDone();
		// The buckets are filled synchronously before the adapters exist, so the album list has
		// its data from the first draw.
		loadBuckets();
		bucketLv = (ListView) view.findViewById(R.id.image_bucket_lv);
		imageGv = (GridView) view.findViewById(R.id.image_choose_gv);
		bucketLv.setAdapter(new BaseAdapter() {
			public int getCount() {
				return buckets.size();
			}

			public Object getItem(int position) {
				return buckets.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = mLayoutInflater.inflate(R.layout.list_item_image_bucket, parent, false);
				}
				ImageBucket b = buckets.get(position);
				((TextView) convertView.findViewById(R.id.image_bucket_name_tv)).setText(b.bucketName + "(" + b.count + ")");
				// Every album holds at least one picture, since loadBuckets creates an album only
				// when it adds a picture to it, so the first entry is always there.
				ImageItem first = b.imageList.get(0);
				ImageDisplayer.getInstance(ImageBucketChooseActivity.this).displayBmp(
						(ImageView) convertView.findViewById(R.id.image_bucket_iv), first.thumbnailPath, first.sourcePath);
				return convertView;
			}
		});
		bucketLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				bucket = buckets.get(position);
				bucketLv.setVisibility(View.GONE);
				imageGv.setVisibility(View.VISIBLE);
				imageAdapter.notifyDataSetChanged();
			}
		});
		imageAdapter = new BaseAdapter() {
			public int getCount() {
				return bucket == null ? 0 : bucket.imageList.size();
			}

			public Object getItem(int position) {
				return bucket.imageList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = mLayoutInflater.inflate(R.layout.item_image_choose, parent, false);
				}
				ImageItem item = bucket.imageList.get(position);
				ImageDisplayer.getInstance(ImageBucketChooseActivity.this).displayBmp(
						(ImageView) convertView.findViewById(R.id.image_choose_iv), item.thumbnailPath, item.sourcePath);
				convertView.findViewById(R.id.image_choose_mark).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		imageGv.setAdapter(imageAdapter);
		imageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ImageItem item = bucket.imageList.get(position);
				// The limit applies only to new picks; a picked picture can always be unpicked.
				// With max 3 and three pictures picked, tapping a fourth shows the too-many toast
				// and changes nothing.
				if (!item.isSelected && picked.size() >= max) {
					UiTools.showToast(ImageBucketChooseActivity.this, getString(R.string.image_choose_too_many, max));
					return;
				}
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					picked.add(item);
				} else {
					picked.remove(item);
				}
				imageAdapter.notifyDataSetChanged();
				showDone();
			}
		});
	}

	/** The device's pictures grouped by album, in the order the media store lists them. */
	private void loadBuckets() {
		// No selection or sort order is given, so all external pictures come back in the
		// provider's default order.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, null);
		// With no cursor, the album list simply stays empty.
		if (cursor == null) {
			return;
		}
		// A linked map keeps albums in first-seen order and lets pictures of one album join a
		// single entry wherever they appear in the cursor.
		Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.sourcePath = cursor.getString(1);
			ImageBucket b = byName.get(cursor.getString(2));
			if (b == null) {
				b = new ImageBucket();
				b.bucketName = cursor.getString(2);
				b.imageList = new ArrayList<ImageItem>();
				byName.put(b.bucketName, b);
			}
			b.imageList.add(item);
			// count is kept in step with imageList, and it is the number the album row shows in
			// parentheses.
			b.count++;
		}
		cursor.close();
		buckets.addAll(byName.values());
	}

	private void showDone() {
		// The label is filled with the picked count and max, so it changes with each tap.
		setTopRightBtnText(getString(R.string.image_choose_done, picked.size(), max));
	}

	@Override
	public void onRightBtnClick(View view) {
		// The TAG extra names the calling screen by its simple class name; a missing tag matches
		// neither test and takes the shared-list branch.
		String tag = getIntent().getStringExtra("TAG");
		if (ClassPhotosPublishActivity.class.getSimpleName().equals(tag)
				|| IGA_COMMENT.endsWith("." + tag)) {
			Intent intent = new Intent().setClassName(this, ClassPhotosPublishActivity.class.getSimpleName().equals(tag)
					? ClassPhotosPublishActivity.class.getName() : IGA_COMMENT);
			// These flags bring an existing instance of the target back to the top and close the
			// screens above it, so that instance receives the picks as a new intent and no second
			// copy is started.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, picked);
			startActivity(intent);
		} else {
			// Other callers read the picks from this shared static list when they resume.
			ClassPhotosPublishActivity.mDataList.addAll(picked);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// In the grid, back returns to the album list and keeps the picks; only from the album
		// list does back leave the screen.
		if (imageGv.getVisibility() == View.VISIBLE) {
			imageGv.setVisibility(View.GONE);
			bucketLv.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}
}
