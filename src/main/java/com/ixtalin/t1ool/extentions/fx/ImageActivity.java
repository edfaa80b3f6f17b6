/*
 * Shows one image in full by reading the "image_url" extra and passing it to an ImageFragment. The
 * extra is read before super.onCreate so imageUrl is already set if the base class builds the
 * fragment during onCreate.
 */
package com.ixtalin.t1ool.extentions.fx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixtalin.t1ool.common.ui.SingleFragmentActivity;
import com.ixtalin.t1ool.extentions.fx.fragment.ImageFragment;

public class ImageActivity extends SingleFragmentActivity{

	
	/**
	 * Becomes null when the intent has no "image_url" extra, since getStringExtra returns null for
	 * a missing key.
	 */
	String imageUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if(intent!=null){
			imageUrl=intent.getStringExtra("image_url");
		}
		super.onCreate(savedInstanceState);
	}
	@Override
	protected Fragment createFragment() {
		return ImageFragment.newInstance(imageUrl,0,false);
	}

}
