/*
 * Shows the picked local pictures in the pager of ImagePagerActivity and turns its right button
 * into a delete button. Deleting drops the current page from both the local item list and the
 * pager's urls. It also removes the matching entry from ClassPhotosPublishActivity.mDataList so
 * the publish screen no longer shows that picture.
 */
package com.elvavik.prescholleducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvavik.prescholleducation.imageutil.ImagePagerActivity;
import com.elvavik.prescholleducation.model.ImageItem;
import com.elvavik.prescholleducation.utils.IntentConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Previews the picked pictures (extras image_list, current_img_position) and removes the shown one
 * from the pick list on "删除"; closes when none is left.
 */
public class ImageZoomActivity extends ImagePagerActivity {

	private List<ImageItem> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(R.string.image_delete);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCurrent();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<String> readUrls(Intent intent) {
		// A missing extra gives an empty list, so the pager has no pages and delete does nothing.
		items = (List<ImageItem>) intent.getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
		if (items == null) {
			items = new ArrayList<ImageItem>();
		}
		List<String> urls = new ArrayList<String>();
		for (ImageItem item : items) {
			// Local paths get the file scheme so they load as URIs.
			urls.add("file://" + item.sourcePath);
		}
		return urls;
	}

	@Override
	protected int readIndex(Intent intent) {
		return intent.getIntExtra(IntentConstants.EXTRA_CURRENT_IMG_POSITION, 0);
	}

	private void deleteCurrent() {
		if (items.isEmpty()) {
			return;
		}
		int position = pager.getCurrentItem();
		// items and urls share indices, so both lose the entry at the same position.
		ImageItem removed = items.remove(position);
		urls.remove(position);
		// The pick list the publish screens show; the extra is only a copy of it.
		Iterator<ImageItem> picked = ClassPhotosPublishActivity.mDataList.iterator();
		while (picked.hasNext()) {
			String path = picked.next().sourcePath;
			// Entries are matched by path rather than by object, and only the first match is
			// removed, so a picture picked twice loses one copy.
			if (path != null && path.equals(removed.sourcePath)) {
				picked.remove();
				break;
			}
		}
		pager.getAdapter().notifyDataSetChanged();
		showIndex();
		// Closes the screen once the last picture has been removed.
		if (items.isEmpty()) {
			finish();
		}
	}
}
