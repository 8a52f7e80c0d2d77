/*
 * Stand-in for the Baidu location SDK, written for this project: the options LocationClient
 * reads. openGps decides whether the GPS provider is asked; scanSpan (ms, at least 1000) makes the
 * client report again and again while started. The coordinate type, cache and priority settings
 * are kept but change nothing: positions are passed on as the device gives them, GPS first.
 */
package com.baidu.location;

public class LocationClientOption {
	public static final int GpsFirst = 1;

	boolean openGps = false;
	String coorType = "gcj02";
	int scanSpan = 0;
	boolean cacheDisabled = false;
	int priority = GpsFirst;

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setCoorType(String type) {
		coorType = type;
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void disableCache(boolean disable) {
		cacheDisabled = disable;
	}

	public void setPriority(int p) {
		priority = p;
	}
}
