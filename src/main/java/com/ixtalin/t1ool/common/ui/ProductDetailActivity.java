/*
 * Hosts ProductDetailFragment with the intent's extras as its arguments, and passes it the results
 * of requests whose code fits in the low 16 bits.
 */
package com.ixtalin.t1ool.common.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.fragment.ProductDetailFragment;

/**
 * 商品详情: hosts ProductDetailFragment, whose arguments are the extras the product list puts on
 * the intent.
 */
public class ProductDetailActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		Fragment fragment = new ProductDetailFragment();
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

	/**
	 * Results of screens the fragment started through this activity (the login of its buy
	 * button) go on to the fragment, so that the purchase resumes after logging in.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The support library puts a fragment index in the upper 16 bits of codes for requests a
		// fragment started, and delivers those itself. Only codes below 65536, started from the
		// activity, are passed on here.
		if ((requestCode >> 16) == 0) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
