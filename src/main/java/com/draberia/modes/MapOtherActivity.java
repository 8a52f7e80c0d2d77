/*
 * Shows a Baidu map centred on the device's position and marks points of interest that match a
 * keyword passed in the intent, searching near each new position fix. onCreate sets up the shared
 * BMapManager, the title bar and the map. It starts a LocationClient and the MKSearch module only
 * if a location provider is on and the network is connected; otherwise it shows a quit alert and
 * neither is created. Each changed fix from MyLocationListenner moves the my-location overlay and
 * starts a nearby search, whose results MyMKSearchListener draws as a MyPoiOverlay. The lifecycle
 * methods forward to MapView and use isLocationClientStop to drop fixes while the activity is
 * paused or destroyed.
 */
package com.draberia.modes;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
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
import com.draberia.utils.NetUtil;

public class MapOtherActivity extends BaseActivity {
	/**
	 * Keyword for the nearby search, read from the AROUD_LOCATION_NAME extra and also shown as the
	 * screen title.
	 */
	private String search_key = "";
	private MapView mMapView;
	
    private MKSearch mSearch = null; //搜索模块
    LocationClient mLocClient;
    public final static String AROUD_LOCATION_NAME = "local_name";
	/**
	 * Set in onPause and onDestroy and cleared in onResume; while it is true, the location
	 * listener ignores every fix.
	 */
	boolean isLocationClientStop = false; 
	private MyLocationOverlay myLocationOverlay;
	private MyPoiOverlay poiResultOverlay = null;
	private LocationData locData;
	/**
	 * Last fix that started a search; a later fix at exactly the same latitude and longitude is
	 * skipped.
	 */
	BDLocation bdLocation = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		//使用地图sdk前需先初始化BMapManager.
		// 于BMapManager是全局的，可为多个MapView共用，它需要地图模块创建前创建，
		// 并在地图地图模块销毁后销毁，只要还有地图模块在使用，BMapManager就不应该销毁	
		MobileClaimApplication app = (MobileClaimApplication)this.getApplication();
		// Only the first activity to reach this point creates and initialises the manager; later
		// ones reuse the application's instance.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this.getApplication());
			/*
			* 如果BMapManager没有初始化则初始化BMapManager
		 	*/
	        app.mBMapManager.init("YOUR_BAIDU_MAP_API_KEY", new MobileClaimApplication.MyGeneralListener()); 
		}
		// Window feature 7 is the custom title feature; it has to be requested before
		// setContentView, and setFeatureInt then puts the custom_title layout into it.
		requestWindowFeature(7);
		setContentView(R.layout.around_map);
		getWindow().setFeatureInt(7, R.layout.custom_title);
		((ImageView) findViewById(R.id.return_back_img))
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
        ((Button) findViewById(R.id.btn_title_right)).setVisibility(8);
        // getStringExtra gives null when the extra is absent, which replaces the empty default.
        search_key = this.getIntent().getStringExtra(MapOtherActivity.AROUD_LOCATION_NAME);
        
        ((TextView) findViewById(R.id.tv_title)).setText(search_key);
        locData = new LocationData();
		mMapView = (MapView)findViewById(R.id.bmapView);
        mMapView.getController().setZoom(14);
        mMapView.getController().enableClick(true);
        mMapView.setBuiltInZoomControls(true);
        
		//判断网络设置或者GPS设置是否关闭
    	if(!isLocationProviderEnabled())
    	{
    		showQuitAlert("您所在的位置无法定位，请打开GPS定位设置");
    	}else if(!new NetUtil(this).isNetworkConnected()){
    		showQuitAlert("当前网络有问题，无法定位");
    	}else{
    		// Only this branch creates mLocClient, myLocationOverlay and mSearch; the listener
    		// uses all three and is registered only here.
    		mLocClient = new LocationClient(this);
    		mLocClient.registerLocationListener(new MyLocationListenner());
    		LocationClientOption option = new LocationClientOption();
    		option.setOpenGps(true);//打开gps
    		option.setCoorType("bd09ll");     //设置坐标类型
    		// Asks for a fix every 5000 ms, that is every five seconds; unchanged fixes are
    		// filtered out in the listener.
    		option.setScanSpan(5000);
    		mLocClient.setLocOption(option);
    		mLocClient.start();
			// The overlay gets the same locData object that the listener later updates in place.
			myLocationOverlay = new MyLocationOverlay(mMapView);
			myLocationOverlay.setData(locData);
			mMapView.getOverlays().add(myLocationOverlay);
			myLocationOverlay.enableCompass();    		
	        //初始化搜索模块，注册事件监听
	        mSearch = new MKSearch();
	        mSearch.init(app.mBMapManager, new MyMKSearchListener());
		
    	}
	}

    /**
     * True if either the GPS or the network provider is enabled; with both off no fix can be
     * obtained.
     */
    private boolean isLocationProviderEnabled()
    {
    	LocationManager alm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    	boolean gpsEnable = alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean networkEnable = alm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        return gpsEnable || networkEnable;
    } 
    
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes, and fixes that arrive while the activity is paused or destroyed, are
			// dropped.
			if (location == null) return;
			if (isLocationClientStop) return;
			// Exact equality on both coordinates, so a fix that moved even slightly starts a new
			// search.
			if(bdLocation != null)
				if(bdLocation.getLatitude() == location.getLatitude() 
					&& bdLocation.getLongitude() == location.getLongitude())
					return;
			bdLocation = location;
			// Degrees are scaled to the integer microdegrees GeoPoint takes; for example 31.2345
			// becomes 31234500, and the cast truncates any further decimals.
			GeoPoint pt = new GeoPoint((int)(location.getLatitude()*1e6), (int)(location.getLongitude()*1e6));
			// Searches for search_key within radius 3000 of the fix; the result arrives later in
			// MyMKSearchListener.onGetPoiResult.
			mSearch.poiSearchNearBy(search_key, pt, 3000);
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			myLocationOverlay.setData(locData);
			// Centres the map on the new position; if the search then returns results,
			// onGetPoiResult moves the centre again to the first result.
			mMapView.getController().animateTo(new GeoPoint((int)(locData.latitude*1e6), (int)(locData.longitude*1e6)));			
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}
	
	//继承MKSearchListener ，对地图操作事件监听
	class MyMKSearchListener implements MKSearchListener{

		@Override
		public void onGetAddrResult(MKAddrInfo addrInfo, int error) {
			
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {
			
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
			
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// 错误号可参考MKEvent中的定义
			if (error != 0 || res == null) {
				Log.d("info",error+"result="+res);
				// Clearing bdLocation makes the next fix run the search again, even at the same
				// coordinates, instead of being skipped.
				bdLocation=null;
				return;
			}
			// A successful search with zero results leaves the previous result overlay on the map.
			if (res.getCurrentNumPois() > 0) {
				//生成ItemizedOverlay图层用来标注结果点
				if(mMapView!=null ){

					MyPoiOverlay poiOverlay = new MyPoiOverlay(MapOtherActivity.this, mMapView, mSearch);
					//设置poi数据
					poiOverlay.setData(res.getAllPoi());
					
					//往地图添加ItemizedOverlay图层
					if(mMapView.getOverlays()!=null){
						// Each successful search replaces the previous result overlay. The map then
						// centres on the first result.
						mMapView.getOverlays().remove(poiResultOverlay);
						mMapView.getOverlays().add(poiOverlay);
						// Stored so that the next successful search removes exactly this overlay.
						poiResultOverlay = poiOverlay;
						//移动指定的地理坐标点至地图中心
						mMapView.getController().animateTo(res.getPoi(0).pt);
						//刷新地图使生效
						mMapView.refresh();
						
					}
									 
				};
			} 
		}


		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {
			
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res,
				int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res,
				int error) {
			
		}
		
		}
	
	//覆盖PoiOverlay，处理Item点击
	class MyPoiOverlay extends PoiOverlay {
		MKSearch mSearch;
		
		public MyPoiOverlay(Activity activity, MapView mapView, MKSearch search) {
			super(activity, mapView);
			mSearch = search;
		}
		
		@Override
		protected boolean onTap(int i) {
			// Runs the base tap handling first, then always returns true so the tap counts as
			// handled.
			super.onTap(i);
			
			//获得点击的poi
			MKPoiInfo poi = getPoi(i);
			
			boolean hasCaterDetails = poi.hasCaterDetails;
			return true;

		}	
	}

	@Override
	protected void onPause() {
		// Set before the map pauses, so fixes delivered while paused are ignored.
		isLocationClientStop = true;
		mMapView.onPause();		
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Fixes are accepted again; because bdLocation is kept, a fix at the last searched spot
		// still does not search.
		isLocationClientStop = false;
		mMapView.onResume();		
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// mLocClient is null when onCreate took one of the alert branches, hence the check.
		if(mLocClient!= null)
			mLocClient.stop();
		isLocationClientStop = true;
		mMapView.destroy();
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // The map view writes its own state into the same bundle, which onRestoreInstanceState
        // later hands back to it.
        mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
        mMapView.onRestoreInstanceState(savedInstanceState);
	}
	
}
