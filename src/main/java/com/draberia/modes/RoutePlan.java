/*
 * Draws a driving route on a Baidu map from the device's current location to a destination
 * coordinate passed in the intent. onCreate ensures the application's shared BMapManager exists
 * and checks that location providers and the network are available. It then parses the "lat_long"
 * extra into the end node, starts a LocationClient that reports every 5000 ms, and opens a
 * non-cancelable progress dialog with a 30-second timeout message. Each new location fix becomes
 * the start node of a drivingSearch. A good result dismisses the dialog and draws the route, while
 * a failed one clears bdLocation so the next fix searches again. isLocationClientStop, set in
 * onPause and onDestroy, keeps fixes and the timeout from acting while the screen is in the
 * background.
 */
package com.draberia.modes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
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

public class RoutePlan extends BaseActivity {
	// 定位相关
	LocationClient mLocClient;
	/**
	 * Shared between the lifecycle methods, the location listener and the timeout handler; while
	 * true, new fixes and the timeout dialog are ignored.
	 */
	boolean isLocationClientStop = false;
	
	private String mDestination = "";
	private String mLongLa;
	
	private MKPlanNode start;
	private MKPlanNode end;
	
	private ProgressDialog mProGress;
	
	Button mBtnDrive = null;
	MapView mMapView = null;	// 地图View
	MKSearch mSearch = null;	// 搜索模块，也可去掉地图模块独立使用
	
	private Handler handler = null;
	
	
	/**
	 * The last fix that started a search; null means the next fix must search even if its
	 * coordinates have not changed.
	 */
	BDLocation bdLocation  = null; 
	
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		
		MobileClaimApplication app = (MobileClaimApplication)this.getApplication();
		
		// The map manager lives on the application object, so it is created and initialised once
		// and reused by later instances of this screen.
		if (app.mBMapManager==null) {
			app.mBMapManager = new BMapManager(this.getApplication());
		
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new MobileClaimApplication.MyGeneralListener());
		}
		// The custom title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.around_routeplan);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		TextView showContent = (TextView) this.findViewById(R.id.tv_title);
		showContent.setText(this.getIntent().getStringExtra("picc_type"));
		
			
		// If either check fails, only the quit alert is shown and the map, location client and
		// search are never created; that is why onPause, onResume and onDestroy null-check them.
		if(!isLocationProviderEnabled()){
			
			showQuitAlert("您所在的位置无法定位，请打开GPS定位设置");
		}else if(!new NetUtil(this).isNetworkConnected())
		{
			showQuitAlert("当前网络有问题，无法定位");
		}
		else
		{
		
		((Button) findViewById(R.id.btn_title_right)).setVisibility(View.GONE);
		
		((ImageView) findViewById(R.id.return_back_img))
		.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				RoutePlan.this.finish();
			}
		});

	    mLongLa = this.getIntent().getStringExtra("lat_long");
	    
	    // The destination is parsed before location updates start, so every search has its end
	    // node; a null or empty extra leaves end null.
	    changeStringLocation(mLongLa);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The client reports a fix every 5000 ms; the listener filters out repeats.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		
		
		
		
		// 初始化地图
		mMapView =  (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);
		// 设置缩放级别及地图是否响应点击事件
		mMapView.getController().setZoom(14);
		mMapView.getController().enableClick(true);
		mDestination = this.getIntent().getStringExtra("desination");
		TextView editEn =(TextView) findViewById(R.id.to_location);
		editEn.setText(mDestination);
		
		
		
		
		// 初始化搜索模块，注册搜索事件监听
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MyMKSearchListener());
		mProGress = new ProgressDialog(this);
		mProGress.setMessage("正在搜索...");
		mProGress.show();
		mProGress.setCancelable(false);
		//启动定时器判断百度接口是否超时
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				// Fires 30000 ms after being armed and acts only while the screen is active and
				// the dialog is still up, which means no route has been drawn yet.
				if(!isLocationClientStop && mProGress.isShowing()){
					mProGress.dismiss();
					new AlertDialog.Builder(RoutePlan.this)
					.setTitle("提示").setMessage("未能描绘出路线图，请重新尝试")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									mProGress.show();
									// A retry clears bdLocation so the next fix searches even at
									// the same coordinates, and re-arms the 30-second timeout.
									bdLocation = null;
									handler.sendEmptyMessageDelayed(0, 30000);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface arg0, int arg1) {
									
									RoutePlan.this.finish();
								}
							}).show();
				}
				
			};
		}; 
		handler.sendEmptyMessageDelayed(0, 30000);
	}
	}
	
	/**
	 * 判断GPS或网络定位是否打开着
	 * @return
	 */
	private boolean isLocationProviderEnabled(){
		
		LocationManager alm = (LocationManager)getSystemService(LOCATION_SERVICE);
		boolean gpsEnable = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnable = alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Either the GPS or the network provider is enough.
		return gpsEnable || networkEnable;
	}
	
	/**
	 * 根据传进来的字符串转化为MKPlanNode类型的经纬度
	 * @param aTemStr
	 * 格式为  Double(纬度)~Double(经度)
	 */
	
	private void changeStringLocation(String aTemStr)
	{
		if (aTemStr != null && aTemStr.length() > 0) {
			String[] ss = aTemStr.split("~");
			// The string is split on "~" with latitude first; for example, "39.9~116.4" gives
			// latitude 39.9 and longitude 116.4.
			Double latitude = Double.valueOf(ss[0]);
			Double longtitude = Double.valueOf(ss[1]);
			/*
			 * 百度地图的是纬度在前经度在后
			 */
			end = new MKPlanNode();
			// GeoPoint takes micro-degrees as ints, so 39.9 becomes 39900000 and 116.4 becomes
			// 116400000; the cast truncates any fraction.
			GeoPoint ptEnd = new GeoPoint(
					(int) (latitude * 1E6),
					(int) (longtitude * 1E6));
			end.pt = ptEnd;

		}
	}
	
	
	@Override
	protected void onPause() {
		isLocationClientStop = true;
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		isLocationClientStop = false;
		if (mMapView != null) {
			mMapView.onResume();
		}

		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Location updates stop before the map is destroyed, so no later fix starts a search.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		
		isLocationClientStop = true;
		if (mMapView != null) {
			mMapView.destroy();
		}
		
		super.onDestroy();
	}
	/**
	 * 监听函数，有新位置的时候，以当前位置为起点发起驾车路线搜索
	 */
	
	class MyLocationListener implements BDLocationListener {
		public void onReceiveLocation(BDLocation location) {
		
			// A fix starts a search only if it is non-null, the screen is active, and it is either
			// the first fix or its coordinates differ from bdLocation. Identical fixes every 5
			// seconds therefore do not search again.
			if(null!=location&&!isLocationClientStop&&(bdLocation == null || bdLocation.getLatitude()!=location.getLatitude() || bdLocation.getLongitude() != location.getLongitude()))
			{
				 bdLocation = location;
			int weidu = (int) (location.getLatitude() * 1E6);
			int jingdu = (int) (location.getLongitude() * 1E6);
			
			GeoPoint pStart = new GeoPoint(weidu,jingdu);
			start = new MKPlanNode();
			start.pt = pStart;
			/**
			 * 由于百度地图的接口的进入接口为驾车、步行、公交，没有详细的支持出租车路线这一项
			 * 所有默认使用驾车路线
			 */
			
			mSearch.drivingSearch(null, start, null, end);
			
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
	
	class MyMKSearchListener implements MKSearchListener {
	 	//在此处理详情页结果 
		public void onGetPoiDetailSearchResult(int type, int error) {
			
		}
		//在此处理poi搜索结果
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			
		}

		//驾车
		public void onGetDrivingRouteResult(MKDrivingRouteResult res,int error) {
			// 错误号可参考MKEvent中的定义
			if (mProGress.isShowing()) {
				// A failed search leaves the dialog showing and resets bdLocation, so the next fix
				// retries. Results that arrive after the dialog was dismissed are ignored.
				if ( error != 0 || res == null) {
					bdLocation = null;
				}else
				{
				mProGress.dismiss();
				// 此处仅展示一个方案作为示例
				RouteOverlay routeOverlay = new RouteOverlay(RoutePlan.this, mMapView);
				// Only the first route of the first plan is drawn.
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				// 清除其他图层
				mMapView.getOverlays().clear();
				// 添加路线图层
				mMapView.getOverlays().add(routeOverlay);
				
				// The map is zoomed so that the whole route's latitude and longitude span fits on
				// screen.
				mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
				// 使起点居中显示
				mMapView.getController().animateTo(res.getStart().pt);
				// 执行刷新使生效
				mMapView.refresh();
				}

			}
		}
		//公交换乘
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

		}
		//步行
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

		}
		//地址解析
		public void onGetAddrResult(MKAddrInfo res, int error) {

		}
		//公交详情
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {

		}
		//搜索建议
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

		}
	}
}
