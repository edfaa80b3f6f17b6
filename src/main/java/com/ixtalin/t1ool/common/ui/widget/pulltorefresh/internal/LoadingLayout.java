/*
 * Builds the header or footer as a centred column: an optional image, the main label, and a
 * smaller last-update line. The texts for each pull state are stored separately. pullToRefresh,
 * releaseToRefresh and refreshing copy the stored text into the label, so a label changed through
 * a setter shows only at the next state call. fromStart chooses between the top and bottom pull
 * text.
 */
package com.ixtalin.t1ool.common.ui.widget.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.ILoadingLayout;

/**
 * The header or footer of a pull-to-refresh view: a label that follows the pull state and a line
 * with the last update time.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {
    private final ImageView mImage;
    private final TextView mLabel;
    private final TextView mSubLabel;
    private CharSequence mPullLabel, mRefreshingLabel, mReleaseLabel;

    public LoadingLayout(Context context, boolean fromStart) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 10 dp converted to pixels, for example 20 px at density 2.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mImage = new ImageView(context);
        // Hidden until setLoadingDrawable is given a drawable that is not null.
        mImage.setVisibility(GONE);
        mLabel = new TextView(context);
        mSubLabel = new TextView(context);
        // setTextSize(float) uses scaled pixels, so this is 12 sp.
        mSubLabel.setTextSize(12);
        mSubLabel.setVisibility(GONE);
        addView(mImage);
        addView(mLabel);
        addView(mSubLabel);
        mPullLabel = context.getString(fromStart ? R.string.pull_to_refresh_pull_label
                : R.string.pull_to_refresh_from_bottom_pull_label);
        mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        // Starts out showing the pull label.
        pullToRefresh();
    }

    public void pullToRefresh() {
        mLabel.setText(mPullLabel);
    }

    public void releaseToRefresh() {
        mLabel.setText(mReleaseLabel);
    }

    public void refreshing() {
        mLabel.setText(mRefreshingLabel);
    }

    public CharSequence getLabel() {
        return mLabel.getText();
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // Only stores the text. The visible label changes at the next state call.
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        // Applies to the main label only, not to the last-update line.
        mLabel.setTypeface(tf);
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        mImage.setImageDrawable(imageDrawable);
        mImage.setVisibility(imageDrawable == null ? GONE : VISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        // Null or empty text hides the line, so it takes no space.
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }
}
