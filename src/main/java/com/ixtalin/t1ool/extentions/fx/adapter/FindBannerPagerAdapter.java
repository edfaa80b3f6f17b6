/*
 * Pages for the Find banner: each page is a supplied view, and the URL at the same index is loaded
 * into that view's find_banner_iv image. The page count follows the views only, so surplus URLs
 * are unused and missing ones leave an image unloaded.
 */
package com.ixtalin.t1ool.extentions.fx.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtalin.t1ool.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the Find banner: the given views, each showing the picture at the same index of the
 * urls.
 */
public class FindBannerPagerAdapter extends PagerAdapter {
    private List<View> viewList = new ArrayList<View>();
    private String[] urls = new String[0];

    public void setViewList(List<View> viewList) {
        // Copies the list, so later changes to the caller's list do not alter the page count
        // behind the pager's back.
        this.viewList = new ArrayList<View>(viewList);
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // Views are reused across instantiate calls, and adding a view that already has a parent
        // would throw.
        if (view.getParent() == null) {
            container.addView(view);
        }
        ImageView image = (ImageView) view.findViewById(R.id.find_banner_iv);
        // Nothing loads when the view lacks the image, when urls is shorter than the views, or
        // when the entry is empty.
        if (image != null && position < urls.length && !TextUtils.isEmpty(urls[position])) {
            Picasso.with(container.getContext()).load(urls[position]).error(R.drawable.img_default_img).into(image);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so new views
        // and URLs show up.
        return POSITION_NONE;
    }
}
