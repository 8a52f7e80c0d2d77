/*
 * Stand-in for the Baidu location SDK, written for this project. It reports the position that
 * Android's LocationManager already knows (last known GPS fix when GPS is on in the options, else
 * the last known network fix) to the registered listeners, on the main looper and never inside
 * the call that asked for it. It reports once after start(), again every scanSpan ms while
 * started (when scanSpan is 1000 or more), and once per requestLocation(). When no position is
 * known it reports nothing. It does not switch the providers on and does not convert coordinates.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private static final int TYPE_GPS = 61;
	private static final int TYPE_NETWORK = 161;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted = false;

	private final Runnable mScan = new Runnable() {
		public void run() {
			report();
			mHandler.removeCallbacks(this);
			if (mStarted && mOption.scanSpan >= 1000)
				mHandler.postDelayed(this, mOption.scanSpan);
		}
	};
	private final Runnable mRequest = new Runnable() {
		public void run() {
			report();
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener))
			mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null)
			mOption = option;
	}

	public void start() {
		if (mStarted)
			return;
		mStarted = true;
		mHandler.post(mScan);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mScan);
		mHandler.removeCallbacks(mRequest);
	}

	public boolean isStarted() {
		return mStarted;
	}

	/** Asks for one more report; 0 when it was queued, 1 when the client is not started. */
	public int requestLocation() {
		if (!mStarted)
			return 1;
		mHandler.post(mRequest);
		return 0;
	}

	private void report() {
		if (!mStarted)
			return;
		BDLocation location = lastKnownLocation();
		if (location == null)
			return;
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			if (!mStarted)
				return;
			listener.onReceiveLocation(location);
		}
	}

	private BDLocation lastKnownLocation() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null)
			return null;
		if (mOption.openGps) {
			Location gps = lastKnown(manager, LocationManager.GPS_PROVIDER);
			if (gps != null)
				return toBDLocation(gps, TYPE_GPS);
		}
		Location network = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
		if (network != null)
			return toBDLocation(network, TYPE_NETWORK);
		return null;
	}

	private static Location lastKnown(LocationManager manager, String provider) {
		try {
			return manager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			// no location permission: the device gives no position
			return null;
		} catch (IllegalArgumentException e) {
			// the device has no such provider
			return null;
		}
	}

	private static BDLocation toBDLocation(Location location, int type) {
		return new BDLocation(location.getLatitude(), location.getLongitude(),
				location.getSpeed() * 3.6f, type);
	}
}
