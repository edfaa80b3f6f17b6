package com.ixtalin.t1ool.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Decodes pictures scaled to the size a view needs, and writes them to files.
 */
public class BitmapUtil {

	public static Bitmap decodeBitmap(Resources res, int resId) {
		return BitmapFactory.decodeResource(res, resId);
	}

	public static Bitmap decodeWithMaxWidth(Context context, Uri uri, int maxWidth) throws Exception {
		return decodeWithMaxSize(context, uri, maxWidth, 0f, true);
	}

	/** Fits the picture in a square of maxSize. */
	public static Bitmap decodeWithMaxSize(Context context, Uri uri, int maxSize) throws Exception {
		return decodeWithMaxSize(context, uri, maxSize, maxSize, true);
	}

	/**
	 * Scales the picture down to at most maxWidth wide and, when maxHeight is above 0, at most
	 * maxHeight high; keepRatio keeps its proportions, else it is stretched to the bounds.
	 */
	public static Bitmap decodeWithMaxSize(Context context, Uri uri, int maxWidth, float maxHeight,
			boolean keepRatio) throws Exception {
		Bitmap source = decode(context, uri, maxWidth);
		float scale = Math.min(1f, (float) maxWidth / source.getWidth());
		if (maxHeight > 0) {
			scale = Math.min(scale, maxHeight / source.getHeight());
		}
		if (keepRatio) {
			return zoomBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
					Math.max(1, Math.round(source.getHeight() * scale)));
		}
		return zoomBitmap(source, Math.min(maxWidth, source.getWidth()),
				maxHeight > 0 ? Math.min((int) maxHeight, source.getHeight()) : source.getHeight());
	}

	/** Fits the picture in a square of maxSize and rounds its corners by radius. */
	public static Bitmap decodeWithMaxSizeWithRound(Context context, Uri uri, int maxSize, float radius)
			throws Exception {
		Bitmap source = decodeWithMaxSize(context, uri, maxSize);
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rect, paint);
		return output;
	}

	/** Scales the picture to cover width x height and cuts off what lies outside, centred. */
	public static Bitmap decodeAndCrop(Context context, Uri uri, int width, int height) throws Exception {
		Bitmap source = decode(context, uri, Math.max(width, height));
		if (width <= 0 || height <= 0) {
			return source;
		}
		float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
		Bitmap scaled = zoomBitmap(source, Math.max(width, Math.round(source.getWidth() * scale)),
				Math.max(height, Math.round(source.getHeight() * scale)));
		return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2,
				(scaled.getHeight() - height) / 2, width, height);
	}

	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static void saveToFile(Bitmap bitmap, String path) throws Exception {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	/** Decodes with a sample size that keeps the picture at least minSize on its long side. */
	private static Bitmap decode(Context context, Uri uri, int minSize) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int longSide = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (minSize > 0 && longSide / (options.inSampleSize * 2) >= minSize) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		in = context.getContentResolver().openInputStream(uri);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null) {
				throw new Exception("cannot decode " + uri);
			}
			return bitmap;
		} finally {
			in.close();
		}
	}
}
