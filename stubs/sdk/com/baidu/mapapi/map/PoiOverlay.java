/*
 * Stand-in for the Baidu map SDK, written for this project: a layer that keeps the points of
 * interest it is given. Nothing is drawn; a tap on point i (onTap) centres the map on it.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;

public class PoiOverlay extends Overlay {
	private final Activity mActivity;
	private final MapView mMapView;
	private final ArrayList<MKPoiInfo> mPois = new ArrayList<MKPoiInfo>();

	public PoiOverlay(Activity activity, MapView mapView) {
		mActivity = activity;
		mMapView = mapView;
	}

	public void setData(ArrayList<MKPoiInfo> pois) {
		mPois.clear();
		if (pois != null)
			mPois.addAll(pois);
	}

	public MKPoiInfo getPoi(int index) {
		return mPois.get(index);
	}

	protected boolean onTap(int index) {
		if (index < 0 || index >= mPois.size() || mPois.get(index).pt == null)
			return false;
		mMapView.getController().animateTo(mPois.get(index).pt);
		return true;
	}
}
