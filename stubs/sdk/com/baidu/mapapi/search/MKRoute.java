/*
 * Stand-in for the Baidu map SDK, written for this project: a route. The stand-in's routes are the straight
 * line from start to end; the distance is the great-circle distance in metres.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
	private static final double EARTH_RADIUS_M = 6371000.0;

	private final GeoPoint mStart;
	private final GeoPoint mEnd;
	private final int mDistance;

	MKRoute(GeoPoint start, GeoPoint end) {
		mStart = start;
		mEnd = end;
		double lat1 = Math.toRadians(start.getLatitudeE6() / 1e6);
		double lat2 = Math.toRadians(end.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((end.getLongitudeE6() - start.getLongitudeE6()) / 1e6);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		mDistance = (int) Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a))));
	}

	public GeoPoint getStart() {
		return mStart;
	}

	public GeoPoint getEnd() {
		return mEnd;
	}

	public int getDistance() {
		return mDistance;
	}
}
