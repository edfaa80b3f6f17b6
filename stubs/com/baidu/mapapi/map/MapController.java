// Stand-in for the Baidu map SDK's MapController: sets the plain MapView's centre and zoom (zoom kept
// within the SDK's levels 3 to 19).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int level) {
		setZoom((float) level);
	}

	public void setZoom(float level) {
		if (!Float.isNaN(level)) {
			mapView.zoom = Math.max(3f, Math.min(19f, level));
			mapView.invalidate();
		}
	}

	public void setCenter(GeoPoint center) {
		mapView.center = center;
		mapView.invalidate();
	}
}
