// Stand-in for the Baidu map SDK's MapView: a plain view with no tiles and no network. It keeps the
// centre, zoom and overlays, and draws a plain background with the overlays' marks and lines on it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	GeoPoint center = new GeoPoint(39915000, 116404000);
	float zoom = 12;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public float getZoomLevel() {
		return zoom;
	}

	public Projection getProjection() {
		return new Projection(center, zoom, getWidth(), getHeight());
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Pausing and resuming do nothing here, unlike Baidu's MapView, which pauses and resumes its
	 * map rendering.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}

	public void onSaveInstanceState(Bundle state) {
		state.putIntArray("mapview_center", new int[]{center.getLatitudeE6(), center.getLongitudeE6()});
		state.putFloat("mapview_zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle state) {
		int[] c = state.getIntArray("mapview_center");
		if (c != null) {
			center = new GeoPoint(c[0], c[1]);
			zoom = state.getFloat("mapview_zoom", zoom);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only a flat colour is drawn here, unlike Baidu's MapView, which draws map tiles under
		// the overlays.
		canvas.drawColor(0xffe8eedf);
		Projection projection = getProjection();
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, projection);
		}
	}
}
