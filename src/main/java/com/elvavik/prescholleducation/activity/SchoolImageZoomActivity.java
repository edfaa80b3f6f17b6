/*
 * Shows a single network picture in the ImagePagerActivity pager. Only when the showright extra is
 * true does it offer a save button, which writes the displayed bitmap as a JPEG file on external
 * storage.
 */
package com.elvavik.prescholleducation.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.elvavik.prescholleducation.imageutil.ImagePagerActivity;
import com.elvavik.prescholleducation.utils.UiTools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One network picture (extra image_url), full screen and zoomable; with showright the button at
 * the top right saves it to the SchoolDownload folder.
 */
public class SchoolImageZoomActivity extends ImagePagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("showright", false)) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(R.string.image_save);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					save();
				}
			});
		}
	}

	@Override
	protected List<String> readUrls(Intent intent) {
		List<String> urls = new ArrayList<String>();
		// A missing extra still yields one page, with a null url.
		urls.add(intent.getStringExtra("image_url"));
		return urls;
	}

	private void save() {
		// The view is looked up by a tag equal to the current position; if no view has that tag,
		// the drawable is null.
		ImageView image = (ImageView) pager.findViewWithTag(pager.getCurrentItem());
		Drawable drawable = image == null ? null : image.getDrawable();
		try {
			// A null or non-bitmap drawable throws here and ends in the failure toast, as does any
			// error while writing.
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			File dir = new File(Environment.getExternalStorageDirectory(), "SchoolDownload");
			dir.mkdirs();
			// Each file is named by the current time in milliseconds, so saves made at different
			// moments get different names and do not overwrite one another.
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			UiTools.showToast(this, getString(R.string.image_saved, dir.getPath()));
		} catch (Exception e) {
			UiTools.showToast(this, R.string.image_save_fail);
		}
	}
}
