/*
 * Hosts one ShoppingOnlineFragment in a SingleFragmentActivity, created with an empty argument
 * Bundle, so the fragment gets no extras.
 */
package com.ixtalin.t1ool.extentions.hq;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixtalin.t1ool.common.ui.SingleFragmentActivity;

public class ShoppingOnlineActivity extends SingleFragmentActivity
{
    @Override
    protected Fragment createFragment()
    {
        Fragment fragment = new ShoppingOnlineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
