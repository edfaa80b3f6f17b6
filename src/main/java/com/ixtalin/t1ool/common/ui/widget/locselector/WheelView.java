/*
 * Keeps currentItem and rebuilds all five rows from the adapter when it is attached to a window,
 * when the item or adapter changes, and when the adapter's data changes. It takes every touch from
 * its rows. A drag becomes whole-row steps, and a release without a drag maps the tapped row to an
 * offset from the middle. currentItem is not reset when the adapter changes; only setCurrentItem
 * clamps it.
 */
package com.ixtalin.t1ool.common.ui.widget.locselector;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtalin.t1ool.common.ui.widget.locselector.adapters.WheelViewAdapter;

/**
 * A vertical wheel showing the current item in the middle row with two neighbours above and
 * below. Dragging up or down moves one item per row height; tapping a neighbour selects it.
 */
public class WheelView extends LinearLayout {
    /**
     * Odd, so one row sits in the middle with half of it, 2, on each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private float lastY;
    private boolean dragged;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildRows();
        }

        @Override
        public void onInvalidated() {
            buildRows();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes rebuild the wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        buildRows();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items, the call is ignored and currentItem keeps its old value.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        currentItem = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
        buildRows();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        buildRows();
    }

    /** Rows are made again on every change, so text colour and size set on the adapter apply. */
    private void buildRows() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = VISIBLE_ITEMS / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            // Positions outside the item range show the adapter's empty item, so the first item
            // can still sit in the middle with two empty rows above it.
            View row = i >= 0 && i < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
            if (row == null) {
                continue;
            }
            // Rows are at least 36dp high; the touch code takes the row height as the view's
            // height divided by the row count.
            row.setMinimumHeight((int) (36 * getResources().getDisplayMetrics().density));
            if (i == currentItem) {
                row.setBackgroundColor(Color.argb(0x22, 0, 0, 0));
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(row, lp);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always true, so rows never receive touches and the wheel handles them all.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rowHeight = getChildCount() == 0 ? 1 : Math.max(1, getHeight() / getChildCount());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: with rowHeight 100, lastY 500 and the finger at 330, 170 / 100 gives 1
                // step to the next item; lastY becomes 400, so the 70 left over counts toward the
                // next step.
                int steps = (int) ((lastY - event.getY()) / rowHeight);
                if (steps != 0) {
                    dragged = true;
                    lastY -= steps * rowHeight;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // Example: with rowHeight 100, a tap at y 20 is row 0, giving currentItem − 2;
                    // a tap at y 450 is row 4, giving + 2; a tap on the middle row changes
                    // nothing.
                    setCurrentItem(currentItem + (int) (event.getY() / rowHeight) - VISIBLE_ITEMS / 2);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
