/*
 * Base fragment that holds an optional scroll callback and an optional refresh callback for
 * subclasses to invoke, plus a TextView handed in through setTextView. The host must set these
 * before the subclass uses them.
 */
package com.ixtalin.t1ool.extentions.fx.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

public class FindBaseFragment extends Fragment {
    protected ScrollListener mScrollListener;
    protected RefreshListener refreshListener;

    public ScrollListener getScrollListener() {
        return mScrollListener;
    }

    public void setScrollListener(ScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface ScrollListener {
        void onScroll(int scrollY);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reports a scroll position of 0 on attach, but only if a scroll listener was already set.
        if (mScrollListener != null) {
            mScrollListener.onScroll(0);
        }
    }

    public void setTextView(TextView tv){
        getMsgTv = tv;
    }
    TextView getMsgTv;
}
