// Stand-in for the Baidu map SDK's GraphicsOverlay: keeps its graphics and draws each polyline as
// straight lines in the symbol's colour and width.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;

public class GraphicsOverlay extends Overlay {

	private final ArrayList<Graphic> graphics = new ArrayList<Graphic>();

	public GraphicsOverlay(MapView mapView) {
	}

	/** @return the graphic's number in this overlay */
	public long setData(Graphic graphic) {
		graphics.add(graphic);
		return graphics.size() - 1;
	}

	@Override
	void draw(Canvas canvas, Projection projection) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (Graphic g : graphics) {
			Symbol.Color c = g.symbol.lineColor;
			paint.setColor(c == null ? 0xff0000ff : android.graphics.Color.argb(c.alpha, c.red, c.green, c.blue));
			paint.setStrokeWidth(g.symbol.lineWidth);
			Point last = null;
			for (int i = 0; i < g.geometry.points.length; i++) {
				Point p = projection.toPixels(g.geometry.points[i], null);
				if (last != null) {
					canvas.drawLine(last.x, last.y, p.x, p.y, paint);
				}
				last = p;
			}
		}
	}
}
