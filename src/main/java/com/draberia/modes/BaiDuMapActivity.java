/*
 * Shows one service point's details from the globally stored "around_paid_net" response and
 * follows the device's position on a map. onCreate makes sure the application-wide map manager
 * exists. If no location provider is enabled or the network is down, it stops after an alert.
 * Otherwise it fills the detail views, starts location fixes every 5 seconds and builds the map.
 * Each accepted fix moves the overlay, animates the map and starts a reverse geocode, whose
 * address lands in mCurLocation. A tap then hands mDestination, mCurLocation, the title and the
 * raw lat_long string to RoutePlan, while the lifecycle methods toggle isLocationClientStop to
 * mute fixes.
 */
package com.draberia.modes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.draberia.R;
import com.draberia.base.BaseActivity;
import com.draberia.base.MobileClaimApplication;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.PrplflintErestPoint;
import com.draberia.services.response.ResponseLocation;
import com.draberia.utils.NetUtil;

import java.util.ArrayList;

/**
 * Shows the tapped service point from "around_paid_net" with the user's live position on a map.
 * Touching the map opens RoutePlan with the destination and current address.
 */
public class BaiDuMapActivity extends BaseActivity {

	/**
	 * MapView 是地图主控件
	 */

	public static final String STR_POSITION = "position_data";
	/**
	 * The value is the tilde-separated pair parsed by changeStringLocation; it is also forwarded
	 * unchanged to RoutePlan under the same key.
	 */
	public static final String STR_LAT_LONG = "lat_long";
	public static final String MDESTINATION = "desination";
	public static final String CUR_POSTION = "curpostion";
	
	BMapManager mBMapMan;
	private static MapView mMapView;
	/**
	 * Set true in onPause and onDestroy and false in onResume; while true, onReceiveLocation drops
	 * every fix so a paused map is not animated or geocoded.
	 */
	boolean isLocationClientStop = false;
	private LocationClient mLocClient;
	/**
	 * Replaced in initContent by the list from the global response; if that response is absent,
	 * this initial empty list is kept.
	 */
	public ArrayList<PrplflintErestPoint> mPrpPointList = new ArrayList<PrplflintErestPoint>();
	/**
	 * Both coordinates stay 0.0 unless changeStringLocation receives a non-empty string.
	 */
	private double latitude = 0.0;
	private double longtitude = 0.0;
	private String mAllStr = "39.915~116.404";
	/**
	 * Index into mPrpPointList taken from the STR_POSITION extra, defaulting to 0.
	 */
	int position = 0;
	BDLocationListener mLocationListener = null;
	MyLocationOverlay mLocationOverlay = null;
	static View mPopView = null;
	private String mTitleStr = "";
	private String mLat_long = "";
	private String mDestination = "";
	/**
	 * Address from the latest reverse geocode; it stays empty until the first result arrives, so a
	 * tap before then sends RoutePlan an empty current location.
	 */
	private String mCurLocation = "";
	/**
	 * Compared with each incoming fix, and cleared when a reverse geocode returns no result.
	 */
	BDLocation bdLocation = null;
	MKSearch mSearch = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobileClaimApplication app = (MobileClaimApplication) this.getApplication();
		// The manager is created once and kept on the application object, so later activities
		// reuse it; MKSearch.init below needs it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplication());
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new MobileClaimApplication.MyGeneralListener());
		}
		// Android requires requestWindowFeature before setContentView, and setFeatureInt only
		// after it, so these three calls must stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.map_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		TextView showContent = (TextView) findViewById(R.id.tv_title);
		showContent.setText(getIntent().getStringExtra("picc_type"));

		// On either failure only the title is set, and the map, location client and search are
		// never created; that is why the lifecycle methods null-check mMapView and mLocClient.
		if (!isLocationProviderEnabled()) {
				showQuitAlert("您所在的位置无法定位，请打开GPS定位设置");
		} else if (!(new NetUtil(this).isNetworkConnected())) {
			 showQuitAlert("当前网络有问题，无法定位");
		} else {
			mTitleStr = getIntent().getStringExtra("picc_type");
			Button view_right = (Button) findViewById(R.id.btn_title_right);
			view_right.setVisibility(View.GONE);
			ImageView returnBtn = (ImageView) findViewById(R.id.return_back_img);
			returnBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});

			// position must be set before initContent, which indexes the point list with it.
			position = getIntent().getIntExtra(STR_POSITION, 0);
			mLat_long = getIntent().getStringExtra(STR_LAT_LONG);
			initContent();
			changeStringLocation(mLat_long);
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(new MyLocationListenner());
			// GPS on, coordinates as bd09ll latitude/longitude, and a new fix requested every 5000
			// ms.
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(5000);
			mLocClient.setLocOption(option);
			// The location listener uses mSearch, mLocationOverlay and mMapView for each fix it
			// accepts.
			mSearch = new MKSearch();
			mSearch.init(app.mBMapManager, new MyMKSearchListener());
			mLocClient.start();
			mMapView = (MapView) findViewById(R.id.bmapView);
			mMapView.getController().setZoom(12);
			mMapView.getController().enableClick(true);
			mMapView.setBuiltInZoomControls(true);
			mLocationOverlay = new MyLocationOverlay(mMapView);
			mMapView.getOverlays().add(mLocationOverlay);
			// Only ACTION_UP launches RoutePlan, so one tap opens it once; returning true consumes
			// every touch event, so the map view's own touch handling does not receive it.
			mMapView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					if (arg1.getAction() == MotionEvent.ACTION_UP) {
						Intent mIntent = new Intent();
						mIntent.setClass(BaiDuMapActivity.this,
								RoutePlan.class);
						mIntent.putExtra(MDESTINATION, mDestination);
						mIntent.putExtra(CUR_POSTION, mCurLocation);
						mIntent.putExtra("picc_type", mTitleStr);
						mIntent.putExtra("lat_long", mLat_long);
						startActivity(mIntent);
					}
					return true;
				}
			});

		}
	}
	
	/**
	 * Either provider is enough: true if GPS or network location is enabled.
	 */
	private boolean isLocationProviderEnabled() {
		LocationManager alm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnable = alm
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		boolean networkEnable = alm
				.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

		if (gpsEnable || networkEnable) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fills the name, address, phone and working-time views from the selected point; its address
	 * also becomes mDestination. If the response's list is null, nothing is shown and mDestination
	 * stays empty.
	 */
	private void initContent() {
		ResponseLocation res = (ResponseLocation) GlobalParameter
				.get("around_paid_net");
		if (res != null) {
			mPrpPointList = res.pointList.prplflintErestPoint;
		}
		if (mPrpPointList != null) {
			// The tapped point is shown; position indexes the list the tapped row came from.
			PrplflintErestPoint aErestPoint = mPrpPointList.get(position);
			if (aErestPoint != null) {
				((TextView) findViewById(R.id.position_name))
						.setText(aErestPoint.name);
				((TextView) findViewById(R.id.position_address))
						.setText(aErestPoint.address);
				mDestination = aErestPoint.address;
				((TextView) findViewById(R.id.position_tel))
						.setText(aErestPoint.linkerTele);
				((TextView) findViewById(R.id.position_work_time))
						.setText(aErestPoint.optionTime);
			}
		}
	}

	@Override
	protected void onPause() {
		isLocationClientStop = true;
		// the map view is only set up when location and network are available
		if (mMapView != null)
			mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		isLocationClientStop = false;
		if (mMapView != null)
			mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stopping the client first ends further fixes before the map view is destroyed.
		if (mLocClient != null)
			mLocClient.stop();
		isLocationClientStop = true;
		if (mMapView != null)
			mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapView != null)
			mMapView.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (mMapView != null)
			mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void showAlert(String title, String text) {
		// The neutral button's empty listener only closes the dialog; any exception while building
		// or showing it is printed and swallowed.
		try {
			new AlertDialog.Builder(this).setTitle(title).setMessage(text)
					.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location == null)
				return;

			if (!isLocationClientStop) {
				// The map is updated when bdLocation is null or its latitude or longitude differs
				// from the new fix.
				if (bdLocation == null
						|| (bdLocation.getLatitude() != location.getLatitude())
						|| (bdLocation.getLongitude() != location
								.getLongitude())) {
					LocationData locData = new LocationData();
					locData.latitude = location.getLatitude();
					locData.longitude = location.getLongitude();
					mLocationOverlay.setData(locData);
					// GeoPoint takes integer microdegrees: degrees times 1e6, truncated toward
					// zero, e.g. 31.2 becomes 31200000.
					GeoPoint geoPoint = new GeoPoint((int) (locData.latitude * 1e6),
							(int) (locData.longitude * 1e6));
					mMapView.getController().animateTo(geoPoint);
					mMapView.refresh();
					// The result arrives in MyMKSearchListener.onGetAddrResult, which updates
					// mCurLocation.
					mSearch.reverseGeocode(geoPoint);
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				return;
			}
		}
	}

	/**
	 * The string must contain "~": the part after it becomes latitude, the part before it
	 * longtitude, e.g. "116.4~39.9" gives latitude 39.9 and longtitude 116.4.
	 */
	private void changeStringLocation(String aTemStr) {
		if (aTemStr != null && aTemStr.length() > 0) {
			String[] ss = aTemStr.split("~");
			latitude = Double.valueOf(ss[1]);
			longtitude = Double.valueOf(ss[0]);
		}
	}

	class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {

			if (result == null) {
				bdLocation = null;
				return;
			} else {
				mCurLocation = result.strAddr;
			}

		}

		/**
		 * The remaining callbacks are empty because this class only calls reverseGeocode on
		 * mSearch.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int error) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int error) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int error) {

		}
	}

}
