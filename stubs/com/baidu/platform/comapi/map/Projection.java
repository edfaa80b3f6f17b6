// Stand-in for the Baidu map SDK's Projection: turns positions into pixels of the plain MapView and
// back, from the view's centre and zoom. As on the SDK's maps, each zoom level doubles the scale
// (the world is 256 pixels wide at level 0).
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {

	private final GeoPoint center;
	private final double pixelsPerDegree;
	private final int width;
	private final int height;

	public Projection(GeoPoint center, float zoom, int width, int height) {
		this.center = center;
		this.pixelsPerDegree = 256.0 * Math.pow(2, zoom) / 360;
		this.width = width;
		this.height = height;
	}

	public Point toPixels(GeoPoint p, Point out) {
		if (out == null) {
			out = new Point();
		}
		out.x = (int) Math.round(width / 2.0 + (p.getLongitudeE6() - center.getLongitudeE6()) / 1e6 * pixelsPerDegree);
		// Latitude is scaled linearly, like longitude, in this stub, unlike the Mercator
		// projection of Baidu's maps, so north–south pixel distances differ.
		out.y = (int) Math.round(height / 2.0 - (p.getLatitudeE6() - center.getLatitudeE6()) / 1e6 * pixelsPerDegree);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		return new GeoPoint((int) Math.round(center.getLatitudeE6() - (y - height / 2.0) / pixelsPerDegree * 1e6),
				(int) Math.round(center.getLongitudeE6() + (x - width / 2.0) / pixelsPerDegree * 1e6));
	}
}
