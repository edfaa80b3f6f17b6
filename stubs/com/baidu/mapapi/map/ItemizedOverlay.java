// Stand-in for the Baidu map SDK's ItemizedOverlay: keeps its items and draws each as its marker (or
// the default marker, or a plain red dot) at the item's position.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final ArrayList<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public ArrayList<T> getAllItem() {
		return new ArrayList<T>(items);
	}

	@Override
	void draw(Canvas canvas, Projection projection) {
		Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
		dot.setColor(0xffe53935);
		for (T item : items) {
			Point p = projection.toPixels(item.point, null);
			Drawable marker = item.marker != null ? item.marker : defaultMarker;
			if (marker == null) {
				canvas.drawCircle(p.x, p.y, 8, dot);
				continue;
			}
			int w = Math.max(marker.getIntrinsicWidth(), 16), h = Math.max(marker.getIntrinsicHeight(), 16);
			marker.setBounds(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
			marker.draw(canvas);
		}
	}
}
