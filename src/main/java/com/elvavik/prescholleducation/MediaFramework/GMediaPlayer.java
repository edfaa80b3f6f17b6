/*
 * ImageView that can show an offscreen ARGB bitmap scaled by a matrix: create allocates the
 * bitmap, canvas() hands it out for drawing into, and clear returns the view to plain ImageView
 * drawing.
 */
package com.elvavik.prescholleducation.MediaFramework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GMediaPlayer extends ImageView {
	private Bitmap mCanvas = null;
	private Matrix mMatrix = null;

	public GMediaPlayer(Context context) {
		super(context);
	}

	public GMediaPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GMediaPlayer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void create(int width, int height, float scalex, float scaley) {
		// Four bytes per pixel, so 640 by 480 takes 1,228,800 bytes.
		mCanvas = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mMatrix = new Matrix();
		mMatrix.postScale(scalex, scaley);
	}
	
	public void clear() {
		mCanvas = null;
		mMatrix = null;
	}
	
	public Bitmap canvas() {
		return mCanvas;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(mCanvas != null) {
			canvas.drawBitmap(mCanvas, mMatrix, null);
			// Requests the next frame, so the view keeps redrawing for as long as a bitmap is set.
			invalidate();
		} else {
			super.onDraw(canvas);		
		}
	}
}
