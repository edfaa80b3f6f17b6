package com.ixtalin.t1ool.extentions.zq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a staggered-grid cell: it takes the width its cell gives and a height in the
 * proportion mHeight : mWidth, so cells of different mHeight stand at different heights.
 */
public class STGVImageView extends ImageView {
	public int mWidth;
	public int mHeight;

	public STGVImageView(Context context) {
		super(context);
	}

	public STGVImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public STGVImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mWidth <= 0 || mHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, (int) ((long) width * mHeight / mWidth));
	}
}
