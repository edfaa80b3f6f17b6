/*
 * Supplies a ShoppingLocalFragment, given an empty argument Bundle, as the single fragment for the
 * SingleFragmentActivity base to show.
 */
package com.ixtalin.t1ool.extentions.hq;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixtalin.t1ool.common.ui.SingleFragmentActivity;

public class ShoppingLocalActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        Fragment f = new ShoppingLocalFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }
}
