/*
 * Stand-in for the Baidu map SDK, written for this project: the position shown by a
 * MyLocationOverlay, in degrees.
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}
