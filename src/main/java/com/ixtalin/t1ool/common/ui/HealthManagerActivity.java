/*
 * Hosts a HealthManagerFragment in SingleFragmentActivity. The fragment gets no arguments, so
 * intent extras are not passed on.
 */
package com.ixtalin.t1ool.common.ui;

import android.support.v4.app.Fragment;

import com.ixtalin.t1ool.common.ui.fragment.HealthManagerFragment;

/**
 * 健康管理
 */
public class HealthManagerActivity extends SingleFragmentActivity {

    //创建fragment实例
    @Override
    protected Fragment createFragment() {
        return new HealthManagerFragment();
    }

}
