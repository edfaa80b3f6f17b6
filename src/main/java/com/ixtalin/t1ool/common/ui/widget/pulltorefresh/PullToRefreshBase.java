/*
 * Lays out a header, the refreshable view and a footer in a vertical column, with the header and
 * footer hidden at first. onInterceptTouchEvent takes over a gesture once checkStartDrag sees
 * movement past the touch slop towards an edge that the subclass reports as ready. onTouchEvent
 * then calls pullEvent, which sizes the header or footer to the pulled distance and sets
 * PULL_TO_REFRESH or RELEASE_TO_REFRESH. On release, RELEASE_TO_REFRESH starts a refresh that
 * calls the listener; any other state resets. mCurrentMode records which edge is being pulled and
 * chooses the header or footer. State stays REFRESHING until the owner calls onRefreshComplete.
 */
package com.ixtalin.t1ool.common.ui.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.internal.LoadingLayout;

/**
 * A vertical layout holding a header, the refreshable view and a footer. Pulling the view down at
 * its top (or up at its bottom) past the header's height and letting go starts a refresh and calls
 * the refresh listener; onRefreshComplete hides the header or footer again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * The header or footer grows by the finger's movement divided by this value, which is half of
     * it.
     */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout, mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * Only PULL_FROM_START or PULL_FROM_END is ever stored here. It chooses the header or footer
     * and the listener2 callback.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    /**
     * While false, a running refresh swallows every touch, so the content cannot be scrolled.
     */
    private boolean mScrollingWhileRefreshingEnabled;
    private boolean mIsBeingDragged;
    /**
     * mInitialY is the origin the pull is measured from. mLastY is the last position seen.
     */
    private float mInitialY, mLastY;
    private final int mTouchSlop;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The system's touch slop in pixels. Movement up to this size never starts a pull.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 lets the content take whatever space the header and footer
        // leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeaderLayout.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first content at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last content at the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final State getState() {
        return mState;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Only one listener kind is kept. Setting either kind clears the other.
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** The labels of both the header and the footer. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        // Each call returns a new proxy with no state of its own. It copies every setting to both
        // the header and the footer.
        return new ILoadingLayout() {
            public void setPullLabel(CharSequence label) {
                mHeaderLayout.setPullLabel(label);
                mFooterLayout.setPullLabel(label);
            }

            public void setRefreshingLabel(CharSequence label) {
                mHeaderLayout.setRefreshingLabel(label);
                mFooterLayout.setRefreshingLabel(label);
            }

            public void setReleaseLabel(CharSequence label) {
                mHeaderLayout.setReleaseLabel(label);
                mFooterLayout.setReleaseLabel(label);
            }

            public void setTextTypeface(Typeface tf) {
                mHeaderLayout.setTextTypeface(tf);
                mFooterLayout.setTextTypeface(tf);
            }

            public void setLoadingDrawable(Drawable drawable) {
                mHeaderLayout.setLoadingDrawable(drawable);
                mFooterLayout.setLoadingDrawable(drawable);
            }

            public void setLastUpdatedLabel(CharSequence label) {
                mHeaderLayout.setLastUpdatedLabel(label);
                mFooterLayout.setLastUpdatedLabel(label);
            }
        };
    }

    /** Starts a refresh from the top, as a pull down does, and calls the listener. */
    public final void setRefreshing() {
        if (!isRefreshing() && mMode != Mode.DISABLED) {
            // BOTH chooses the header. Only PULL_FROM_END chooses the footer.
            mCurrentMode = mMode.permitsPullFromStart() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
            // The listener is called synchronously from within this call.
            startRefreshing();
        }
    }

    /**
     * Runs whatever the state is. It is also used when a pull is released short of the threshold.
     * It puts both layouts back to the pull label, hides them and restores wrap_content height.
     */
    public final void onRefreshComplete() {
        mState = State.RESET;
        mIsBeingDragged = false;
        hideLayout(mHeaderLayout);
        hideLayout(mFooterLayout);
    }

    private LoadingLayout currentLayout() {
        // Any mode other than PULL_FROM_END means the header.
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private void hideLayout(LoadingLayout layout) {
        layout.pullToRefresh();
        layout.setVisibility(GONE);
        // pullEvent set a fixed pixel height, so it has to be restored to wrap_content here.
        setLayoutHeight(layout, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setLayoutHeight(View layout, int height) {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        lp.height = height;
        layout.setLayoutParams(lp);
    }

    private void startRefreshing() {
        mState = State.REFRESHING;
        LoadingLayout layout = currentLayout();
        layout.refreshing();
        layout.setVisibility(VISIBLE);
        // While refreshing, the layout shows at its natural height rather than the height it was
        // pulled to.
        setLayoutHeight(layout, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private int refreshHeight(LoadingLayout layout) {
        // Measures the natural height with the width capped and the height unbounded. The max
        // keeps the width at least 1 pixel when the view has not been laid out yet and its width
        // is 0.
        layout.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return layout.getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        if (isRefreshing() && !mScrollingWhileRefreshingEnabled) {
            // Intercepting everything during a refresh stops touches from reaching the child.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event);
                break;
            default:
                // An up or cancel event ends any drag in progress.
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    /** Starts a pull when the finger has moved past the slop towards an edge the view is at. */
    private void checkStartDrag(MotionEvent event) {
        float dy = event.getY() - mLastY;
        // Does nothing when a refresh is running, when a drag is already active, or when the move
        // from mLastY is within the slop.
        if (isRefreshing() || mIsBeingDragged || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        // Moving down (dy > 0) pulls from the top. Moving up pulls from the bottom. Each is
        // allowed only if the mode permits it and the subclass reports the edge as ready.
        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
            mIsBeingDragged = true;
        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
            mIsBeingDragged = true;
        }
        // Once the slop is crossed, the origin is reset to the current position even if no drag
        // started. The pulled distance therefore does not include the slop.
        mLastY = event.getY();
        mInitialY = mLastY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || (isRefreshing() && !mScrollingWhileRefreshingEnabled)) {
            // When disabled, returns false so the event is not consumed. When refreshing with
            // scrolling blocked, returns true.
            return isRefreshing();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                // Claiming the down event makes the later move and up events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event);
                if (mIsBeingDragged) {
                    // mLastY must be updated before pullEvent, which measures the distance from
                    // mInitialY.
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // The state left by the last pullEvent decides whether release starts a
                    // refresh.
                    if (mState == State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        LoadingLayout layout = currentLayout();
        // Flipped for the footer, so that pulling away from either edge gives a positive value.
        // For example, moving from 100 to 300 at the top gives 200, and 200 / 2 = 100 px.
        float moved = mCurrentMode == Mode.PULL_FROM_END ? mInitialY - mLastY : mLastY - mInitialY;
        int distance = Math.max(0, Math.round(moved / FRICTION));
        if (distance == 0) {
            // Pulled back to the origin or beyond it: the layout is hidden, but the drag
            // continues, so moving out again brings it back.
            mState = State.RESET;
            layout.setVisibility(GONE);
            return;
        }
        int threshold = refreshHeight(layout);
        // For example, a natural height of 80 with a distance of 100 gives RELEASE_TO_REFRESH,
        // while a distance of 60 gives PULL_TO_REFRESH.
        mState = distance >= threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
        if (mState == State.RELEASE_TO_REFRESH) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
        layout.setVisibility(VISIBLE);
        // The layout's height follows the pulled distance in pixels.
        setLayoutHeight(layout, distance);
    }
}
