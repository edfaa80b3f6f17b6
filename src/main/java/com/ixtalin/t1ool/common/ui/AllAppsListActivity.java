/*
 * Hosts an AllAppsListFrament inside SingleFragmentActivity and hands the launching intent's
 * extras to it as its arguments.
 */
package com.ixtalin.t1ool.common.ui;

import android.support.v4.app.Fragment;

import com.ixtalin.t1ool.common.ui.fragment.AllAppsListFrament;

public class AllAppsListActivity extends SingleFragmentActivity {

    //创建fragment实例
    @Override
    protected Fragment createFragment() {
        Fragment fragment = new AllAppsListFrament();
        // Every extra is passed on unchanged, so callers set fragment arguments by putting extras
        // on the intent.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

}
