/*
 * A horizontal title bar that inflates its own layout with left, center and right items and
 * forwards taps on the left and right items to a single TitleBarClickListener. Every constructor
 * runs init, which looks up the child views, wires both clicks and adds the inflated layout as the
 * bar's only child. Each setter stores its text or image resource in a field and shows it at once,
 * while showRightView chooses whether the right item shows its text, its image or neither.
 */
package com.ixtalin.t1ool.extentions.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

public class Titlebar extends LinearLayout {

	private Context mContext;
	private LinearLayout mRightItem;
	private TextView mLeftTitleTV;
	private String mLeftTitle = null;
	private String mCenterTitle = null;
	private String mRightTitle = null;
	/**
	 * Stays 0 until setRightImageResource is called.
	 */
	private int mRightImageResource;
	private TextView mCenterTitleTV, mRightTitleTV;
    private ImageView mRightImage;
	/**
	 * Null until setTitlebarClickListener is called; taps before then do nothing.
	 */
	private TitleBarClickListener mListener;

	public interface TitleBarClickListener {
		void OnLeftItemClick();

		void OnRightItemClick();
	}

	public enum ViewType {
		TEXT, IMAGE, NONE;
	}

	public void setTitlebarClickListener(TitleBarClickListener _listener) {
		mListener = _listener;
	}

	public Titlebar(Context context) {
		super(context);
		init();
	}

	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Titlebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mContext = getContext();

		// Inflated without a parent, so its layout params are set by hand before addView at the
		// end of init.
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.hd_layout_titlebar, null);

		mRightItem = (LinearLayout) rootView.findViewById(R.id.right);
		mLeftTitleTV = (TextView) rootView.findViewById(R.id.back);
		mCenterTitleTV = (TextView) rootView.findViewById(R.id.title);
        mRightTitleTV = (TextView) rootView.findViewById(R.id.right_text);
        mRightImage = (ImageView) rootView.findViewById(R.id.right_image);

		// The listener is read at click time, so setting it after construction still takes effect.
		mLeftTitleTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.OnLeftItemClick();
				}
			}
		});
		// The click is on the whole right container, whichever of its text or image is visible.
		mRightItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mListener != null) {
					mListener.OnRightItemClick();
				}
			}
		});

		this.setOrientation(LinearLayout.HORIZONTAL);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(rootView);
	}

	public String getLeftTitle() {
		return mLeftTitle;
	}

	public void setLeftTitle(String mLeftTitle) {
		this.mLeftTitle = mLeftTitle;
		mLeftTitleTV.setText(mLeftTitle);
	}

	public String getCenterTitle() {
		return mCenterTitle;
	}

	public void setCenterTitle(String mCenterTitle) {
		this.mCenterTitle = mCenterTitle;
		mCenterTitleTV.setText(mCenterTitle);
	}

	public String getRightTitle() {
		return mRightTitle;
	}
	
	public int getRightImageResource() {
        return mRightImageResource;
    }
	
	public void setRightImageResource(int rightImageResource) {
        this.mRightImageResource = rightImageResource;
        mRightImage.setImageResource(mRightImageResource);
    }

	public void setRightTitle(String mRightTitle) {
		this.mRightTitle = mRightTitle;
		mRightTitleTV.setText(mRightTitle);
	}

	/**
	 * TEXT shows only the text, IMAGE only the image, NONE hides both; the right container's own
	 * visibility and click handling are not changed here.
	 */
	public void showRightView(ViewType viewType) {

		switch (viewType) {
		case TEXT: {
			mRightTitleTV.setVisibility(View.VISIBLE);
			mRightImage.setVisibility(View.GONE);
			break;
		}

		case IMAGE: {
			mRightTitleTV.setVisibility(View.GONE);
			mRightImage.setVisibility(View.VISIBLE);
			break;
		}

		case NONE: {
			mRightTitleTV.setVisibility(View.GONE);
			mRightImage.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}

	}
}
