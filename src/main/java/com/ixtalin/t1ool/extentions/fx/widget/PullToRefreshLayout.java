package com.ixtalin.t1ool.extentions.fx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

/**
 * Wraps one FindGameScrollView: pulling it down at its top past the header's height asks the
 * listener to refresh, pulling it up at its bottom asks it to load more; refreshFinish ends either.
 */
public class PullToRefreshLayout extends LinearLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private final TextView mHeader, mFooter;
    private final int mTouchSlop, mThreshold;
    private OnRefreshListener mListener;
    private float mDownY;
    private TextView mPulling;
    private boolean mRefreshing;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (48 * getResources().getDisplayMetrics().density);
        mHeader = label(context);
        mFooter = label(context);
    }

    private TextView label(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(GONE);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold));
        View content = getChildAt(1);
        if (content != null) {
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Ends a refresh or load: 0 succeeded, 1 failed. */
    public void refreshFinish(int refreshResult) {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private FindGameScrollView content() {
        View v = getChildAt(1);
        return v instanceof FindGameScrollView ? (FindGameScrollView) v : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        FindGameScrollView content = content();
        if (mRefreshing || content == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && content.canPullDown()) {
                    mPulling = mHeader;
                } else if (dy < -mTouchSlop && content.canPullUp()) {
                    mPulling = mFooter;
                }
                break;
        }
        return mPulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling == null) {
            return ev.getAction() == MotionEvent.ACTION_DOWN;
        }
        boolean far = Math.abs(ev.getY() - mDownY) / 2 >= mThreshold;
        boolean header = mPulling == mHeader;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mPulling.setVisibility(VISIBLE);
                mPulling.setText(far ? R.string.pull_to_refresh_release_label : header
                        ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_from_bottom_pull_label);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (far && mListener != null) {
                    mRefreshing = true;
                    mPulling.setText(R.string.pull_to_refresh_refreshing_label);
                    if (header) {
                        mListener.onRefresh(this);
                    } else {
                        mListener.onLoadMore(this);
                    }
                } else {
                    mPulling.setVisibility(GONE);
                }
                mPulling = null;
                break;
        }
        return true;
    }
}
