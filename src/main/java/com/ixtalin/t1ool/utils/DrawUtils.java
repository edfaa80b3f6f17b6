/*
 * Static helpers that draw debugging guides onto an Android Canvas in its current coordinate
 * system. drawXYAixs draws black X and Y axes through the origin, with red tick marks and blue
 * coordinate labels every 100 units. drawFrame draws short tick marks every 100 pixels along the
 * canvas width and height. Each call builds its own Paint objects, so nothing is shared between
 * calls.
 */
package com.ixtalin.t1ool.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class DrawUtils {
	
	/**
	 * 画XY坐标轴
	 */
	public static void drawXYAixs(Canvas canvas){
		Paint linePaint = new Paint();
		linePaint.setColor(Color.BLACK);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
		// Both axes span -1000 to 1000, so they reach both sides of the origin when the canvas has
		// been translated.
		canvas.drawLine(-1000, 0, 1000, 0, linePaint);
		canvas.drawLine(0, -1000, 0, 1000, linePaint);
		
		
		Paint indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		indexPaint.setColor(Color.RED);
		indexPaint.setStyle(Paint.Style.STROKE);
		indexPaint.setStrokeWidth(2);
		
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.BLUE);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(30);
		
		
		
		// i runs from -10 to 9, so ticks sit at -1000 through 900 in steps of 100, skipping the
		// origin. Each label is centred on its tick by subtracting half its measured width: a
		// 60-wide label at x=300 starts at 270.
		for(int i=-10;i<10;i++){
			if(i!=0){
				canvas.drawLine(i * 100, 10,i * 100, -10, indexPaint);
				String label = "x:" + (i*100);
				float textwidth = textPaint.measureText(label);
				canvas.drawText(label, i* 100-textwidth/2,  10, textPaint);
			}
		}
		
		for(int i=-10;i<10;i++){
			if(i!=0){
				canvas.drawLine(10, i * 100, -10,i * 100, indexPaint);
				String label = "y:" + (i*100);
				textPaint.measureText(label);
				// Y labels start 5 units right of the axis, with their baseline on the tick.
				canvas.drawText(label, 5,  i*100, textPaint);
			}
		}
	}
	
	/**
	 * 画网格 
	 */
	public static void drawFrame(Canvas canvas){
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		Paint linePaint = new Paint();
		linePaint.setColor(Color.BLACK);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
		RectF rect = new RectF(0,-1000,0,1000);
		
		canvas.drawRect(rect, linePaint);
		
		// Ticks start at 1 and step by 100, so a width of 250 gives ticks at 1, 101 and 201.
		for(int i=1;i<width;i+=100){
			canvas.drawLine(i, -10, i, 10, linePaint);
		}
		
		for(int i=1;i<height;i+=100){
			canvas.drawLine(-10, i, 10, i, linePaint);
		}
	}

}
