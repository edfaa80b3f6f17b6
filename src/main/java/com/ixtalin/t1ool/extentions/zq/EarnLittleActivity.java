/*
 * Supplies the SingleFragmentActivity shell with a fresh EarnLargeFragment carrying an empty
 * argument Bundle, the same fragment type EarnLargeActivity creates.
 */
package com.ixtalin.t1ool.extentions.zq;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixtalin.t1ool.common.ui.SingleFragmentActivity;
import com.ixtalin.t1ool.extentions.zq.fragment.EarnLargeFragment;

public class EarnLittleActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
		Fragment fragment = new EarnLargeFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
}
