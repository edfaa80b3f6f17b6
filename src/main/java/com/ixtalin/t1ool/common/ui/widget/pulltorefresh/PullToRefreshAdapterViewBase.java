/*
 * Fits PullToRefreshBase onto an AbsListView. The constructor makes this object the list's scroll
 * listener. onScroll records whether the last item is close to view, and onScrollStateChanged
 * fires the last-item listener once scrolling goes idle with that flag set. A caller's scroll
 * listener is then given the same call. The two readiness checks tell the base class whether a
 * drag may start a pull from the top or the bottom.
 */
package com.ixtalin.t1ool.common.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh around a list: ready to pull at the first or last item, and tells the
 * OnLastItemVisibleListener when scrolling stops with the last item in view.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private boolean mLastItemVisible;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    /**
     * The caller's listener, told after this view's handling. It is null when none is set.
     */
    private AbsListView.OnScrollListener mOnScrollListener;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base constructor has already built the list through createRefreshableView, so
        // getRefreshableView is not null here.
        getRefreshableView().setOnScrollListener(this);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /** A scroll listener of the caller's, told after this view's own handling. */
    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This counts as visible when the list shows everything up to one item before the end. For
        // example, first 15 with 4 visible and 20 in total gives 19 >= 19, which is true. With no
        // items it is always false.
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling comes to rest, not on every scroll frame. The flag is the one
        // left by the last onScroll.
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        Adapter adapter = view.getAdapter();
        // With no adapter, no items or no laid-out children, a pull is allowed at either edge, so
        // an empty list can still be refreshed.
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        View first = view.getChildAt(0);
        // Position 0 must be the first child, and its top must not sit above the top padding. A
        // top of -5 with padding 0 means it is partly scrolled off, so the answer is false.
        return view.getFirstVisiblePosition() == 0 && first.getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        // The last adapter position must be on screen, and the last child's bottom must fit inside
        // the bottom padding.
        return view.getLastVisiblePosition() >= view.getCount() - 1
                && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
