/*
 * Shows a speed-limit reminder view and feeds it the current speed from the Baidu location SDK.
 * onCreate builds the view with the screen density, then starts location only if the GPS provider
 * is enabled and the network is connected; otherwise it shows a quit alert. Each accepted fix
 * writes the rounded speed into the static SpeedLimitAlertView.nowspeed. isLocationClientStop, set
 * on pause and destroy, makes the listener drop fixes while the activity is not in the foreground.
 */
package com.draberia.toolsactivities;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draberia.R;
import com.draberia.base.BaseActivity;
import com.draberia.utils.NetUtil;
import com.draberia.widgets.SpeedLimitAlertView;

public class SpeedLimitAlertActivity extends BaseActivity {
	private SpeedLimitAlertView mSpeedLimitAlertView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
		mSpeedLimitAlertView = new SpeedLimitAlertView(this,dm.density);
		mSpeedLimitAlertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg333));
		setContentView(mSpeedLimitAlertView);
		setTitle("限速提醒");
		if (!isLocationProviderEnabled()) {
			showQuitAlert("您所在的位置无法定位，请打开GPS定位设置");
		}
		else {
			if (!new NetUtil(this).isNetworkConnected()) {
				showQuitAlert("当前网络有问题，无法定位");
			}else {
				onBDLocation();
			}
		}
	}

	boolean isLocationClientStop = false;
	@Override
	protected void onPause() {
		isLocationClientStop = true;
		mSpeedLimitAlertView.pauseMedia();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		isLocationClientStop = false;
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// mLocClient stays null when onCreate stopped at the GPS or network check.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		isLocationClientStop = true;
		mSpeedLimitAlertView.stopMedia();
		super.onDestroy();
	}
	
	/**百度地图定位*/
	LocationClient mLocClient;
	public class MyLocationListenner implements BDLocationListener {
		BDLocation bdLocation = null;
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes arriving while paused or after destroy are dropped, though the client keeps
			// running until onDestroy.
			if (location == null || isLocationClientStop) {
				return;
			}
			// Only location types 61 and 161 update the speed; every other type is ignored.
			switch (location.getLocType()) {
			case 61:
			case 161:
				SpeedLimitAlertView.mIsHasGPSPoint = true;
				updateWithNewLocation(location);
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void onBDLocation(){
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner()); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests repeated fixes at a scan span of 5000, preferring GPS and without cached
		// results.
		option.setScanSpan(5000);
		option.disableCache(true);
		option.setPriority(LocationClientOption.GpsFirst);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/**
	 * 判断GPS定位是否可用
	 */
	private boolean isLocationProviderEnabled() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); 
		// Only the GPS provider is checked; network-based location being enabled does not count.
		boolean gpsEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER); // 是否使用卫星定位
		return gpsEnable;
	}
	
	/**
	 * 定位移动监听
	 * @param location 百度API
	 */
	private void updateWithNewLocation(BDLocation location) {
		int m = 0;
		if (location != null) {
			// Math.round on the float speed gives, for example, 60 for 59.5 and 59 for 59.4.
			m = Math.round(location.getSpeed());
			SpeedLimitAlertView.nowspeed = m;
		}
	}
}
