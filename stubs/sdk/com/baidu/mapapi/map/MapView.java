/*
 * Stand-in for the Baidu map SDK, written for this project: a plain View (usable from layout XML)
 * that keeps a controller (zoom, centre), a list of overlays and its paused state, and saves the
 * zoom and centre in the activity's state Bundle. It draws no map, no tiles and no overlays: the
 * real map engine is native code.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapView extends View {
	private static final String KEY_ZOOM = "com.baidu.mapapi.map.MapView.zoom";
	private static final String KEY_LAT = "com.baidu.mapapi.map.MapView.latE6";
	private static final String KEY_LON = "com.baidu.mapapi.map.MapView.lonE6";

	private final MapController mController = new MapController(this);
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private boolean mBuiltInZoomControls = false;
	private boolean mPaused = false;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public void setBuiltInZoomControls(boolean on) {
		mBuiltInZoomControls = on;
	}

	public void refresh() {
		if (!mPaused)
			invalidate();
	}

	public void onPause() {
		mPaused = true;
	}

	public void onResume() {
		mPaused = false;
		invalidate();
	}

	public void destroy() {
		mOverlays.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_ZOOM, mController.zoom);
		if (mController.center != null) {
			outState.putInt(KEY_LAT, mController.center.getLatitudeE6());
			outState.putInt(KEY_LON, mController.center.getLongitudeE6());
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState == null)
			return;
		if (savedInstanceState.containsKey(KEY_ZOOM))
			mController.setZoom(savedInstanceState.getInt(KEY_ZOOM));
		if (savedInstanceState.containsKey(KEY_LAT) && savedInstanceState.containsKey(KEY_LON))
			mController.animateTo(new GeoPoint(savedInstanceState.getInt(KEY_LAT),
					savedInstanceState.getInt(KEY_LON)));
	}
}
