/*
 * Uses a SwipeListView as the refreshable view. The list is given the platform's standard list id.
 */
package com.ixtalin.t1ool.common.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtalin.t1ool.extentions.zq.widget.SwipeListView;

/**
 * Pull-to-refresh around a SwipeListView.
 */
public class PullToRefreshSwipeListview extends PullToRefreshAdapterViewBase<SwipeListView> {

    public PullToRefreshSwipeListview(Context context) {
        super(context);
    }

    public PullToRefreshSwipeListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeListView lv = new SwipeListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }
}
