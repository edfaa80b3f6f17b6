/*
 * Every touch event goes to a scale gesture detector. While a scale gesture is running, or while
 * more than one finger is down, the event is consumed and no click fires; otherwise ImageView
 * handles it as usual.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user zooms with two fingers; single taps still reach its click listener.
 */
public class TouchImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private final Matrix baseMatrix = new Matrix();
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scale is clamped to 1..4; example: at 3 with factor 1.5, the target 4.5 becomes
				// 4, so the matrix grows by 4/3 around the fingers' focus point.
				float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				if (getScaleType() != ScaleType.MATRIX) {
					// The first zoom keeps the matrix the old scale type produced, so returning to
					// scale 1 restores that exact fit.
					baseMatrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				Matrix matrix = new Matrix(getImageMatrix());
				matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
				scale = newScale;
				setImageMatrix(scale == MIN_SCALE ? baseMatrix : matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
