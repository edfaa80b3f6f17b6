/*
 * One flag gates touch handling. When it is false, both the intercept and the touch methods return
 * false without calling ViewPager's versions, so swipes never move pages. Child views still
 * receive their touches, and setCurrentItem still changes the page.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, so that only code changes its page.
 */
public class NoSlideViewPager extends ViewPager {

    private boolean scanScroll = true;

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** False stops the pages from following the finger. */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scanScroll && super.onInterceptTouchEvent(ev);
    }
}
