/*
 * Stand-in for the Baidu map SDK, written for this project: keeps the zoom level (3 to 19) and
 * the centre of its MapView and asks the view to refresh when they change. There is no
 * animation; animateTo moves the centre at once.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 19;

	private final MapView mMapView;
	int zoom = 12;
	GeoPoint center = null;
	boolean clickEnabled = true;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public int setZoom(int level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		mMapView.refresh();
		return zoom;
	}

	public void enableClick(boolean enable) {
		clickEnabled = enable;
	}

	public void animateTo(GeoPoint point) {
		if (point == null)
			return;
		center = point;
		mMapView.refresh();
	}

	/**
	 * Picks the closest zoom at which both spans fit in the view. A 256-pixel tile shows the whole
	 * 360 degrees at level 0, each level halves it; latitude is treated like longitude.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int width = Math.max(mMapView.getWidth(), 256);
		int height = Math.max(mMapView.getHeight(), 256);
		int level = MAX_ZOOM;
		while (level > MIN_ZOOM
				&& (spanE6(level, width) < lonSpanE6 || spanE6(level, height) < latSpanE6))
			level--;
		setZoom(level);
	}

	private static double spanE6(int level, int pixels) {
		return 360e6 * pixels / 256.0 / Math.pow(2, level);
	}
}
