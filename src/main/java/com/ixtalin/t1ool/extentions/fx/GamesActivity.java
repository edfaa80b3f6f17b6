/*
 * Supplies a new GamesFragment from createFragment, which is all this SingleFragmentActivity
 * subclass adds.
 */
package com.ixtalin.t1ool.extentions.fx;

import android.support.v4.app.Fragment;

import com.ixtalin.t1ool.common.ui.SingleFragmentActivity;
import com.ixtalin.t1ool.extentions.fx.fragment.GamesFragment;

public class GamesActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new GamesFragment();
    }

}
