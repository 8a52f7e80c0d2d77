/*
 * Stand-in for the Baidu map SDK, written for this project: answers searches offline, from what it is given,
 * through its MKSearchListener on the main looper (never inside the call):
 *  - reverseGeocode: an MKAddrInfo whose strAddr is "纬度 <lat>, 经度 <lon>" built from the point;
 *  - drivingSearch: one route, the straight line between the two nodes, with its distance;
 *  - poiSearchNearBy: an empty result (the stand-in has no place data).
 * Each returns 0 when an answer is queued, -1 when there is no listener or a point is missing
 * (then no answer comes). It does not contact Baidu and knows no streets or roads.
 */
package com.baidu.mapapi.search;

import java.util.Locale;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	private static final int TYPE_POI_LIST = 0;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private BMapManager mManager;
	private MKSearchListener mListener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mManager = manager;
		mListener = listener;
		return listener != null;
	}

	public int reverseGeocode(GeoPoint pt) {
		final MKSearchListener listener = mListener;
		if (listener == null || pt == null)
			return -1;
		final MKAddrInfo info = new MKAddrInfo();
		info.strAddr = String.format(Locale.US, "纬度 %.6f, 经度 %.6f",
				pt.getLatitudeE6() / 1e6, pt.getLongitudeE6() / 1e6);
		mHandler.post(new Runnable() {
			public void run() {
				listener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKSearchListener listener = mListener;
		if (listener == null || start == null || start.pt == null || end == null || end.pt == null)
			return -1;
		final MKDrivingRouteResult result = new MKDrivingRouteResult(start, end);
		mHandler.post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result, 0);
			}
		});
		return 0;
	}

	public int poiSearchNearBy(String key, GeoPoint pt, int radius) {
		final MKSearchListener listener = mListener;
		if (listener == null || pt == null)
			return -1;
		final MKPoiResult result = new MKPoiResult();
		mHandler.post(new Runnable() {
			public void run() {
				listener.onGetPoiResult(result, TYPE_POI_LIST, 0);
			}
		});
		return 0;
	}
}
