/*
 * onCreate decodes and crops once and shows the bitmap. The bitmap is written only when the
 * confirm button is pressed, and either button ends the activity.
 */
package com.ixtalin.t1ool.common.ui.widget.compileImg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.UiTools;

import java.io.File;
import java.io.OutputStream;

/**
 * Crops the picture of the intent's data to the aspect of the extras aspectX:aspectY, centred,
 * at outputX x outputY, and writes it as JPEG to the extra "output" Uri once the user confirms.
 */
public class CropImageUI extends Activity implements View.OnClickListener {

	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		Intent intent = getIntent();
		int outputX = intent.getIntExtra("outputX", 480);
		int outputY = intent.getIntExtra("outputY", 480);
		int aspectX = intent.getIntExtra("aspectX", 0);
		int aspectY = intent.getIntExtra("aspectY", 0);
		if (aspectX > 0 && aspectY > 0) {
			// With a positive aspect, the height follows the width: 480 wide at 4:3 gives 480 × 3
			// / 4 = 360, using integer division.
			outputY = outputX * aspectY / aspectX;
		}
		try {
			cropped = BitmapUtil.decodeAndCrop(this, intent.getData(), outputX, outputY);
			((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(cropped);
		} catch (Exception e) {
			UiTools.showToast(this, R.string.crop_image_fail);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		findViewById(R.id.btn_crop_ok).setOnClickListener(this);
		findViewById(R.id.btn_crop_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_crop_ok) {
			Uri output = getIntent().getParcelableExtra("output");
			try {
				// Only a file Uri gets its parent folders created; other schemes are opened as
				// they are. A missing "output" extra also fails inside this try and ends as
				// cancelled, with the toast.
				if ("file".equals(output.getScheme())) {
					new File(output.getPath()).getParentFile().mkdirs();
				}
				OutputStream out = getContentResolver().openOutputStream(output);
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				// The target Uri is passed back under "output" so the caller knows where the file
				// was written.
				setResult(RESULT_OK, new Intent().putExtra("output", output));
			} catch (Exception e) {
				UiTools.showToast(this, R.string.crop_image_fail);
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
