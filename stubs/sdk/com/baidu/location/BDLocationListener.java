/*
 * Stand-in for the Baidu location SDK, written for this project: the listener LocationClient
 * reports to. The stand-in never finds points of interest, so onReceivePoi is not called.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
