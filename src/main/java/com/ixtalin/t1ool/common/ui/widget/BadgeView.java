/*
 * Builds a rounded red label with white 10sp text and 4dp padding on each side, and moves it into
 * the target's layout slot. The target is taken out, a FrameLayout takes its index and layout
 * params, and target and badge go into the FrameLayout in that order, so the badge is drawn on
 * top. Position and margins are kept in fields and turned into new FrameLayout params each time
 * either changes.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count label drawn over a corner of a target view. The target is put into a FrameLayout
 * in its place in the parent, and the badge is added on top of it; it stays hidden until show().
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Any value other than the four named corner and centre constants falls through to the
     * top-right default.
     */
    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH, badgeMarginV;
    /**
     * Held so setBadgeBackgroundColor can change the colour without replacing the rounded shape.
     */
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = dip(4);
        setPadding(pad, 0, pad, 0);
        background.setCornerRadius(dip(8));
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        setVisibility(GONE);
        applyTo(target);
    }

    private void applyTo(View target) {
        ViewParent parent = target.getParent();
        // Without a ViewGroup parent there is no slot to take, so nothing is wrapped and the badge
        // is not attached anywhere.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // Index and params are read before removal, so the wrapper lands exactly where the target
        // was, with the same size rules.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        group.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        group.addView(container, index, lp);
        container.addView(target);
        container.addView(this);
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // The same horizontal margin is used left and right and the same vertical margin top and
        // bottom; the values are taken as pixels.
        lp.setMargins(badgeMarginH, badgeMarginV, badgeMarginH, badgeMarginV);
        setLayoutParams(lp);
    }

    private int dip(int value) {
        // Rounds to the nearest pixel; at density 1.5, dip(4) is 4 × 1.5 + 0.5 = 6.5, cast to 6.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyLayoutParams();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        badgeMarginH = horizontal;
        badgeMarginV = vertical;
        applyLayoutParams();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
