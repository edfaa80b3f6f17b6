package com.ixtalin.t1ool.extentions.zq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows hold a right-hand strip of getRightViewWidth() pixels beyond the screen
 * edge; swiping a row to the left shows that strip, swiping right or touching another row hides it.
 */
public class SwipeListView extends ListView {
    private final int mRightViewWidth;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private View mTouchedRow, mOpenRow;
    private boolean mSwiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRightViewWidth = (int) (140 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                int pos = pointToPosition((int) mDownX, (int) mDownY);
                mTouchedRow = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
                if (mOpenRow != null && mOpenRow != mTouchedRow) {
                    mOpenRow.scrollTo(0, 0);
                    mOpenRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (mTouchedRow != null && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwiping) {
            return super.onTouchEvent(ev);
        }
        int start = mTouchedRow == mOpenRow ? mRightViewWidth : 0;
        int x = Math.max(0, Math.min(mRightViewWidth, start + (int) (mDownX - ev.getX())));
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mTouchedRow.scrollTo(x, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = x > mRightViewWidth / 2;
                mTouchedRow.scrollTo(open ? mRightViewWidth : 0, 0);
                mOpenRow = open ? mTouchedRow : null;
                mSwiping = false;
                break;
        }
        return true;
    }
}
