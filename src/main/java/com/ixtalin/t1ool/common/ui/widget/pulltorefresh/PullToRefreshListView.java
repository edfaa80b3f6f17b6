/*
 * Uses an InternalListView as the refreshable view. This keeps the base class's scroll handling
 * when code sets a scroll listener directly on the ListView, by routing that listener through the
 * outer view's forwarding.
 */
package com.ixtalin.t1ool.common.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new InternalListView(context, attrs);
        // Gives the list the platform's standard list id.
        lv.setId(android.R.id.list);
        return lv;
    }

    /**
     * Keeps this view's own scroll handling when callers set a scroll listener on the ListView
     * itself: theirs is told after it.
     */
    class InternalListView extends ListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setOnScrollListener(AbsListView.OnScrollListener l) {
            // Only the outer view, which registers itself in the base constructor, is set on the
            // ListView. Any other listener is stored by the outer view and told after it, so it
            // cannot replace the last-item tracking.
            if (l == PullToRefreshListView.this) {
                super.setOnScrollListener(l);
            } else {
                PullToRefreshListView.this.setOnScrollListener(l);
            }
        }

        @Override
        public void setEmptyView(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Both empty-view methods end in ListView's own setEmptyView.
            super.setEmptyView(emptyView);
        }
    }
}
