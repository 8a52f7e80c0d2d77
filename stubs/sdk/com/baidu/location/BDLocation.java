/*
 * Stand-in for the Baidu location SDK, written for this project: one fix as LocationClient
 * reports it. The coordinates are the device's own (no bd09 offset is applied).
 */
package com.baidu.location;

public class BDLocation {
	private final double mLatitude;
	private final double mLongitude;
	private final float mSpeed;
	private final int mLocType;

	BDLocation(double latitude, double longitude, float speed, int locType) {
		mLatitude = latitude;
		mLongitude = longitude;
		mSpeed = speed;
		mLocType = locType;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/** 61 for a GPS fix, 161 for a network fix. */
	public int getLocType() {
		return mLocType;
	}

	/** Speed in km/h (the device reports m/s). */
	public float getSpeed() {
		return mSpeed;
	}
}
