/*
 * Stand-in for the Baidu map SDK, written for this project: a list of points of interest. MKSearch has no
 * place data, so the lists it gives back are empty.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
	private final ArrayList<MKPoiInfo> mPois = new ArrayList<MKPoiInfo>();

	public int getCurrentNumPois() {
		return mPois.size();
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return mPois;
	}

	public MKPoiInfo getPoi(int index) {
		return mPois.get(index);
	}
}
