/*
 * Stand-in for the Baidu map SDK, written for this project: a layer that keeps one route and
 * gives the latitude and longitude span (microdegrees) between its start and end. Nothing is
 * drawn.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private final Activity mActivity;
	private final MapView mMapView;
	private MKRoute mRoute;

	public RouteOverlay(Activity activity, MapView mapView) {
		mActivity = activity;
		mMapView = mapView;
	}

	public void setData(MKRoute route) {
		mRoute = route;
	}

	public int getLatSpanE6() {
		if (mRoute == null)
			return 0;
		return Math.abs(mRoute.getEnd().getLatitudeE6() - mRoute.getStart().getLatitudeE6());
	}

	public int getLonSpanE6() {
		if (mRoute == null)
			return 0;
		return Math.abs(mRoute.getEnd().getLongitudeE6() - mRoute.getStart().getLongitudeE6());
	}
}
