/*
 * Shows personal info by handing a new PersonalInfoFragment to the SingleFragmentActivity base
 * through createFragment; it adds no other logic.
 */
package com.ixtalin.t1ool.common.ui;

import android.support.v4.app.Fragment;

import com.ixtalin.t1ool.common.ui.fragment.PersonalInfoFragment;

/**
 * 此类继承SingleFragmentActivity,具体的代码在fragment中，普通fragment添加方式不同
 */
public class UserInfoActivity extends SingleFragmentActivity {
    /** 返回一个fragment **/
    @Override
    protected Fragment createFragment() {
        return new PersonalInfoFragment();
    }
}
