/*
 * Contract for a ViewPager indicator: it receives page-change callbacks itself, binds to a pager,
 * accepts a separate page-change listener and refreshes on demand.
 */
package com.ixtalin.t1ool.common.ui.widget.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();

}
