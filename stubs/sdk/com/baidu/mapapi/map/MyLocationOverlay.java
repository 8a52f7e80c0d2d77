/*
 * Stand-in for the Baidu map SDK, written for this project: a layer that keeps the user's
 * position and asks its MapView to refresh when the position is set. Nothing is drawn; there is
 * no compass, only the flag saying one was asked for.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private final MapView mMapView;
	private LocationData mData;
	private boolean mCompassEnabled = false;

	public MyLocationOverlay(MapView mapView) {
		mMapView = mapView;
	}

	public void setData(LocationData data) {
		mData = data;
		mMapView.refresh();
	}

	public void enableCompass() {
		mCompassEnabled = true;
	}
}
