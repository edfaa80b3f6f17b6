package com.ixtalin.t1ool.extentions.hq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixtalin.t1ool.extentions.hq.ShoppingLocalFragment;
import com.ixtalin.t1ool.extentions.hq.ShoppingMainFragment;
import com.ixtalin.t1ool.extentions.hq.ShoppingOnlineFragment;

/**
 * The two pages of the shopping tab: 0 the local shop, 1 the online shop.
 */
public class ShoppingPagerAdapter extends FragmentPagerAdapter {

    private ShoppingLocalFragment localFragment;

    public ShoppingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new ShoppingLocalFragment() : new ShoppingOnlineFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (position == 0) {
            localFragment = (ShoppingLocalFragment) fragment;
        }
        return fragment;
    }

    /** The local page, which places the order of the title's button; null until it exists. */
    public ShoppingMainFragment.OrderButtonClickListener getLocalFragment() {
        return localFragment;
    }
}
