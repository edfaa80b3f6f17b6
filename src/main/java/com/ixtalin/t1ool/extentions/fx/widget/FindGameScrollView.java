/*
 * A ScrollView that reports each scroll change to a FindBaseFragment.ScrollListener as the negated
 * vertical offset, and exposes whether it is at the top or the bottom for pull-to-refresh and
 * load-more checks.
 */
package com.ixtalin.t1ool.extentions.fx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ixtalin.t1ool.extentions.fx.fragment.FindBaseFragment;

/**
 * The game page's scroll view; it reports how far its content has moved up (0 at the top,
 * negative when scrolled) so the Find banner can move with it.
 */
public class FindGameScrollView extends ScrollView {
    private FindBaseFragment.ScrollListener mScrollListener;

    public FindGameScrollView(Context context) {
        super(context);
    }

    public FindGameScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListner(FindBaseFragment.ScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            // The offset is negated, so scrolling 120 px down reports -120.
            mScrollListener.onScroll(-t);
        }
    }

    /** True at the top, where a pull down refreshes. */
    public boolean canPullDown() {
        return getScrollY() <= 0;
    }

    /** True at the bottom, where a pull up loads more. */
    public boolean canPullUp() {
        // With no child the view counts as at the bottom. Otherwise, with scrollY 400 and height
        // 800, a child 1200 high gives 1200 >= 1200, which is true.
        return getChildCount() == 0 || getScrollY() + getHeight() >= getChildAt(0).getHeight();
    }
}
