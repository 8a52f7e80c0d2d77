/*
 * Shows a roadside-rescue screen that offers four services in a grid and shows the user's current
 * address. onCreate checks that a location provider and the network are available, then starts the
 * Baidu LocationClient and a 30-second timeout. Each fix with new coordinates goes to MKSearch for
 * reverse geocoding, and the address callback trims the result to street level and writes it to
 * tv_addr. The shared isNowLocation flag marks one attempt in progress: it is set when an attempt
 * starts, cleared by a shown address, the timeout or locationError, and the refresh button only
 * acts while it is false. isLocationClientStop makes the listener drop fixes while the activity is
 * paused or destroyed.
 */
package com.draberia.toolsactivities;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.base.MobileClaimApplication;
import com.draberia.modes.AKeyRescueServiceInfoActivity;
import com.draberia.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AKeyRescueActivity2 extends BaseAcivityWithTitle implements OnClickListener{
	
	/**
	 * Texts written to tv_addr: the three error texts come from the availability check, the
	 * timeout and caught exceptions; prefix_0 is shown during a manual refresh; prefix_1 goes
	 * before a resolved address.
	 */
	public static final String addr_error_gps = "您所在位置无法定位，请打开GPS定位设置。";
	public static final String addr_error_network = "当前网络有问题，无法定位！";
	public static final String addr_error_other = "您当前的位置无法定位，请稍后再试！";
	public static final String addr_prefix_0 = "正在定位中...";
	public static final String addr_prefix_1 = "您当前的位置为：";
	
	private MobileClaimApplication app ;
	private MKSearch mMKSearch;
	private LocationClient mLocClient;
	TextView tv_addr;
	/**
	 * True from onPause until the next onResume, and after onDestroy; while true, incoming fixes
	 * are ignored.
	 */
	boolean isLocationClientStop = false;
	final Handler handler = new Handler();
	/**
	 * True while an attempt waits for its first address; the refresh button ignores taps until it
	 * is cleared.
	 */
	boolean isNowLocation = false;
	/**
	 * Last fix sent for reverse geocoding, used to skip repeats of the same coordinates; setting
	 * it to null forces the next fix to be geocoded.
	 */
	BDLocation bdLocation = null;
	
	@Override
	public void onCreate(Bundle icicle) {
		initId(R.layout.akey_rescue);
		super.onCreate(icicle);
		setTileName("一键救援");
		mRight.setVisibility(View.GONE);
		init();
		initBaiduLocation();
		// init must run first because the check writes to tv_addr, and initBaiduLocation must run
		// first because mLocClient is started here.
		if(GPSAndNetWorkVerify()){
			isNowLocation = true;
			mLocClient.start();
			startLocationTime();
		}
	}
	
	private void initBaiduLocation() {
		mLocClient = new LocationClient(AKeyRescueActivity2.this);
		mLocClient.registerLocationListener( new MyLocationListenner() ); //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The client reports a fix every 5000 ms; only fixes whose coordinates changed lead to a
		// new search.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		try{
			app = MobileClaimApplication.mAssistClaimsApplication;
			mMKSearch = new MKSearch();
			// If the search set-up throws, the generic error is shown and isNowLocation is cleared
			// so a refresh can retry.
			mMKSearch.init(app.mBMapManager,new MyMKSearchListener());
		}catch (Exception e) {
			locationError(addr_error_other);
		}
	}

	private void init() {
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		findViewById(R.id.bt_call).setOnClickListener(this);
		findViewById(R.id.bt_cancel).setOnClickListener(this);
		findViewById(R.id.btnrefresh).setOnClickListener(this);
		
		// titles holds the long names sent as the "title" extra, titlesc the short labels shown in
		// the grid; both share the icons' order, so all three arrays must stay the same length and
		// order.
		String [] titles = new String []{"50公里免费拖车","送油服务","更换轮胎、轮胎充气","充电服务"};
		String [] titlesc = new String []{"免费拖车","送油服务","轮胎服务","充电服务"};
		int [] icons ={R.drawable.xml_buttom_tuoche,R.drawable.xml_buttom_songyou,
				R.drawable.xml_buttom_luntai,R.drawable.xml_buttom_chongdian};
		ArrayList<Map<String,Object>> lists = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < icons.length; i++) {
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("icon", icons[i]);
			map.put("title", titlesc[i]);
			lists.add(map);
		}
		GridView gv = (GridView) findViewById(R.id.gridView);
		SimpleAdapter adapter = new SimpleAdapter(this, 
					lists, R.layout.tool_cell1, new String[]{"icon","title"},new int[]{R.id.im,R.id.text});
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent(AKeyRescueActivity2.this,
						AKeyRescueServiceInfoActivity.class);
				it.putExtra("position", position);
				it.putExtra("title", titles[position]);
				startActivity(it);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Refresh restarts the client if stopped, spins the button once over 500 ms, and clears
		// bdLocation so even an unchanged position is geocoded again. It then restarts the timeout
		// and asks for an immediate fix.
		if(v.getId() == R.id.btnrefresh){
			if(!isNowLocation){
				if(GPSAndNetWorkVerify()){
					if(!mLocClient.isStarted()){
						mLocClient.start();
					}
					RotateAnimation animation = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(500);
					animation.setFillAfter(true);
					findViewById(R.id.btnrefresh).setAnimation(animation);
					tv_addr.setText(addr_prefix_0);
					isNowLocation = true;
					bdLocation = null;
					startLocationTime();
					mLocClient.requestLocation();
				}
			}
		}else if(v.getId() == R.id.bt_call){
			try{
				// Any exception from starting the call is reported with a short toast instead of
				// ending the activity.
				Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:95518"));
				startActivity(it);
			}catch (Exception e) {
				showToastShort("未能找到相应软件");  
			}
		}else if(v.getId() == R.id.bt_cancel){
			finish();
		}
	}

	/**
	 * 定位监听，位置变化时发起反地理编码
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || isLocationClientStop)
				return;
			// With 5-second fixes at a standing position, this check stops the same coordinates
			// from being searched again and again.
			if(bdLocation == null || bdLocation.getLatitude() != location.getLatitude() ||
							bdLocation.getLongitude() != location.getLongitude()){
				bdLocation = location;
				try{
					// GeoPoint takes microdegrees as ints: a longitude of 116.404 becomes
					// 116404000, and the cast drops any further fraction.
					int longitude = (int)(location.getLongitude()*1e6);
					int latitude = (int)(location.getLatitude()*1e6);
					GeoPoint gp = new GeoPoint(latitude,longitude);
					mMKSearch.reverseGeocode(gp);
				}catch (Exception e) {
					locationError(addr_error_other);
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	class MyMKSearchListener implements  MKSearchListener{

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// A failed lookup clears bdLocation so the next fix, even at the same spot, is
			// searched again; isNowLocation stays set, so the timeout still applies.
			if(res == null || error != 0){
				bdLocation = null;
				return;
			}
			if (error == 0) {
				// Only the first address of an attempt is shown; results from later periodic fixes
				// are ignored until the next refresh.
				if(isNowLocation){
					isNowLocation = false;
					// The text is cut just after the last 街, or failing that the last 路, so the
					// house number is dropped: "XX区YY路12号" becomes "XX区YY路".
					if(res.strAddr.contains("街")){
						tv_addr.setText(addr_prefix_1 +res.strAddr.substring(0,res.strAddr.lastIndexOf("街")+1));
					}else if(res.strAddr.contains("路")){
						tv_addr.setText(addr_prefix_1 +res.strAddr.substring(0,res.strAddr.lastIndexOf("路")+1));
					}else{
						tv_addr.setText(addr_prefix_1 +res.strAddr);
					}
				}
			}
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int error) {
			
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
			
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {
			
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {
			
		}
	}

	@Override
	protected void onResume() {
		isLocationClientStop = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isLocationClientStop = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if(mLocClient != null){
			// The client is stopped here only; pausing merely makes the listener ignore fixes.
			mLocClient.stop();
		}
		isLocationClientStop = true;
		super.onDestroy();
	}
	

	/**
	 * Checks the location providers first, then the network; the first failing reason is written
	 * to tv_addr, and true is returned only when both pass.
	 */
	private boolean GPSAndNetWorkVerify() {
		boolean isRight = false;
		if(!isGpsOPen()){
			tv_addr.setText(addr_error_gps);
		}else if(!(new NetUtil(this)).isNetworkConnected()){
			tv_addr.setText(addr_error_network);
		}else{
			isRight = true;
		}
		return isRight;
	}
	

	/**
	 * Returns true when either the GPS or the network provider is enabled.
	 */
	private boolean isGpsOPen() {
		LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gps = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gps || network;
	}
	
	/**
	 * 启动定位超时计时，30秒内未定位成功则提示无法定位
	 */
	private void startLocationTime() {
		// Clears any earlier pending timeout so only the latest attempt's 30 seconds count; this
		// handler posts nothing else in the class.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If an address already arrived, isNowLocation is false and the timeout does
				// nothing.
				if(isNowLocation){
					tv_addr.setText(addr_error_other);
					isNowLocation = false;
				}
			}
		}, 30000); 
	}
	
	/**
	 * Used for exceptions from the search set-up and from reverse geocoding.
	 */
	private void locationError(String errorMessage){
		tv_addr.setText(errorMessage);
		isNowLocation = false;//保证定位是可重新进行定位.
	}
	
}
