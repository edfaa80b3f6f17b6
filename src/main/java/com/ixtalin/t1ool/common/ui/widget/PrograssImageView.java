/*
 * Draws a spinner. While progress is shown, a handler invalidates the view every 50 ms and each
 * draw turns the rotate bitmap 5 degrees further, so a full turn takes 72 draws, about 3.6
 * seconds. An optional foreground bitmap is drawn upright in the middle. showProgress and stop
 * start and end the loop, and detaching pauses it until the view is attached again. Without a
 * rotate bitmap, the view draws as a plain ImageView.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 进度条 View
 */
public class PrograssImageView extends ImageView {

	private Context ctx;
	private Bitmap rotateBitmap, foregroundBitmap;
	private float degree = 0;
	private boolean isShowProgress;

	public PrograssImageView(Context context) {
		super(context);
		init(context);
	}

	public PrograssImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PrograssImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		ctx = context;
	}

	public void setRotateBitmap(int resId) {
		rotateBitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);
	}

	public void setForgroundBitmap(int resId) {
		foregroundBitmap = BitmapFactory.decodeResource(ctx.getResources(),
				resId);

	}

	public void showProgress() {
		isShowProgress = true;
		degree = 0;
		// Sends the first message. Each handled message queues the next one, so the loop runs
		// until stop or a detach removes it.
		mHandler.sendEmptyMessage(0);
	}

	public void stop() {
		isShowProgress = false;
		degree = 0;
		mHandler.removeMessages(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isShowProgress) {
			// Removing first keeps only one message pending, so the spin does not speed up.
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			postInvalidate();
			mHandler.sendEmptyMessageDelayed(0, 50);
		};
	};

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if (rotateBitmap != null) {
			canvas.drawColor(Color.parseColor("#00ffffff"));
			int width = getWidth();
			int height = getHeight();

			if (isShowProgress) {
				// The angle advances on every draw, not every tick, so extra redraws also speed up
				// the turn.
				degree += 5;
			} else {
				degree = 0;
			}

			canvas.save();
			canvas.translate(width / 2.0f, height / 2.0f);
			// Saved after the translate, so restoreToCount undoes only the rotation and the
			// foreground stays upright and centred.
			int translateFlag = canvas.save();

			canvas.rotate(degree);
			Rect srcRect = new Rect(0, 0, rotateBitmap.getWidth(),
					rotateBitmap.getHeight());
			// The bitmap is stretched over the whole view, centred on the translated origin.
			Rect desRect = new Rect(-getWidth() / 2, -getHeight() / 2,
					getWidth() / 2, getHeight() / 2);
			canvas.drawBitmap(rotateBitmap, srcRect, desRect, new Paint());

			canvas.restoreToCount(translateFlag);

			if (foregroundBitmap != null) {
				Rect foreRect = new Rect(0, 0, foregroundBitmap.getWidth(),
						foregroundBitmap.getHeight());
				// The foreground covers 40% of the width and 60% of the height around the centre.
				// In a 100 by 100 view it spans -20 to 20 across and -30 to 30 down.
				Rect foreDestRect = new Rect((int) (-0.2 * getWidth()),
						(int) (-0.3 * getHeight()), (int) (0.2 * getWidth()),
						(int) (0.3 * getHeight()));
				canvas.drawBitmap(foregroundBitmap, foreRect, foreDestRect,
						new Paint());
			}
			// Undoes the translate from the first save.
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
