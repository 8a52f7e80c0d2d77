/*
 * Shows a traffic map page from the app's assets in a WebView and feeds it the device position.
 * After checking that a location provider and the network are available, it starts a location
 * client with a 5000 ms scan span. The page reads latitude and longitude back through a JavaScript
 * bridge named "android". Each changed fix is stored in bdLocation and triggers a page reload so
 * the page reads the new values, and fixes are ignored while the activity is paused.
 */
package com.draberia.toolsactivities;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.utils.NetUtil;

public class TrafficMapActivity extends BaseAcivityWithTitle {

	private static final String MAP_URL = "file:///android_asset/map-language.html";

	LocationClient mLocClient;
	private WebView mWebView;
	boolean isLocationClientStop = false;
	private BDLocation bdLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout id is handed to the base class before super.onCreate runs.
		this.initId(R.layout.traffic_map);
		super.onCreate(savedInstanceState);

		setTileName("实时路况");
		setRightBtnGone();

		// If either check fails, only the quit alert is shown and neither the location client nor
		// the WebView is set up, which is why onDestroy checks both for null.
		if (!isLocationProviderEnabled()) {
			showQuitAlert("您所在的位置无法定位，请打开GPS定位设置");
		} else if (!new NetUtil(this).isNetworkConnected()) {
			showQuitAlert("当前网络有问题，无法定位");
		} else {
			onBDLocation();
			setupWebView();
		}
	}

	/**
	 * 
	 * 方法描述：判断GPS或网络定位是否开启
	 * 
	 * @return true 表示开启
	 */
	private boolean isLocationProviderEnabled() {

		LocationManager alm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnable = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnable = alm
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gpsEnable || networkEnable;
	}

	private void onBDLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Coordinates are requested as bd09ll and reach the page unchanged through getLatitude and
		// getLongitude.
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onPause() {
		// The client keeps running while paused; this flag only makes the listener drop incoming
		// fixes until onResume clears it.
		isLocationClientStop = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isLocationClientStop = false;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		isLocationClientStop = true;
		super.onDestroy();
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.destroy();
		}
	}

	private void setupWebView() {
		mWebView = (WebView) findViewById(R.id.traffic_web_view);
		// 去除滚动条
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		final WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new JavaScriptInterface(), "android");

		mWebView.loadUrl(MAP_URL);
	}

	private class JavaScriptInterface {
		public JavaScriptInterface() {
		}

		/**
		 * The annotation is what exposes this method to page script on newer Android API levels.
		 */
		@JavascriptInterface
		public double getLatitude() {
			// Until the first fix arrives, the page gets fixed fallback coordinates instead of a
			// real position.
			if (bdLocation == null) {
				return 39.909604;
			}
			Log.d("info", bdLocation.getLatitude() + "bdlocation");
			return bdLocation.getLatitude();
		}

		@JavascriptInterface
		public double getLongitude() {
			if (bdLocation == null) {
				return 116.397228;
			}
			return bdLocation.getLongitude();
		}
	}

	/**
	 * 定位监听，位置变化时记录新位置并刷新网页
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || isLocationClientStop) {
				return;
			}
			// Uses exact double comparison: a fix identical to the stored one is skipped, while
			// the first fix or any change in either coordinate replaces bdLocation and reloads the
			// page.
			if (bdLocation == null || bdLocation.getLatitude() != location.getLatitude()
					|| bdLocation.getLongitude() != location.getLongitude()) {
				
				bdLocation = location;
				mWebView.reload();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

}
