/*
 * Uses a StaggeredGridView as the refreshable view, and maps its load-more listener onto the base
 * class's last-item callback.
 */
package com.ixtalin.t1ool.common.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtalin.t1ool.extentions.zq.widget.StaggeredGridView.StaggeredGridView;

/**
 * Pull-to-refresh around a StaggeredGridView; its load-more listener is told when scrolling stops
 * at the last cell.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshAdapterViewBase<StaggeredGridView> {

    public PullToRefreshStaggeredGridView(Context context) {
        super(context);
    }

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new StaggeredGridView(context, attrs);
    }

    public void setOnLoadmoreListener(final StaggeredGridView.OnLoadmoreListener listener) {
        // A null listener clears the callback. Otherwise onLoadmore runs when scrolling stops with
        // the last cell within one item of view.
        setOnLastItemVisibleListener(listener == null ? null : new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                listener.onLoadmore();
            }
        });
    }
}
