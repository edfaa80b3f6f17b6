/*
 * Supplies a BoughtFragment as the single fragment for the SingleFragmentActivity base to show.
 */
package com.ixtalin.t1ool.extentions.hq;

import android.support.v4.app.Fragment;

import com.ixtalin.t1ool.common.ui.SingleFragmentActivity;

public class MyBoughtActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new BoughtFragment();
    }
}
