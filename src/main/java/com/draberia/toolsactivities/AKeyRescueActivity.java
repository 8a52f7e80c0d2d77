/*
 * Shows a rescue screen with a call button, a grid of four services that each open a detail
 * screen, and a line with the user's current address. On creation it checks the location providers
 * and the network, then starts a location client that polls every 5 s. Each new coordinate goes to
 * a reverse-geocode search, and that callback writes the address. A delayed message sent to
 * handler h turns the pending text into an error if no address arrives. While pb_addr is visible
 * the lookup counts as pending, and flag and isLocationClientStop mute the handler and the
 * listener while the screen is paused.
 */
package com.draberia.toolsactivities;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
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

public class AKeyRescueActivity extends BaseAcivityWithTitle{
	public static final String addr_prefix_0 = "正在获取地址：";
	public static final String addr_prefix_1 = "您当前的位置为：";
	public static final String addr_error_1 = "您当前的位置为：当前网络有问题，无法定位！";
	public static final String addr_error_2 = "您当前的位置为：您当前的位置无法定位";
	private LocationManager alm;
	private MobileClaimApplication app;
	private LocationClient mLocClient;
	private MKSearch mMKSearch;
	Button btCall;
	ProgressBar pb_addr;
	TextView tv_addr;
	private Button btnRefresh;
	Button btCancel;
	/**
	 * titles, titlesc and icons are read in parallel by grid position: titlesc labels the cells
	 * and titles goes to the detail screen. All three must keep the same length and order.
	 */
	String titles[]={"50公里免费拖车","送油服务","更换轮胎、轮胎充气","充电服务"};
	String titlesc[]={"免费拖车","送油服务","轮胎服务","充电服务"};
	int icons[]={R.drawable.xml_buttom_tuoche,R.drawable.xml_buttom_songyou,R.drawable.xml_buttom_luntai,
			     R.drawable.xml_buttom_chongdian};
	/**
	 * True only while the screen is resumed. While it is false, handler h ignores every message.
	 */
	private boolean flag=true;
		
	/**
	 * Set on pause and destroy so that the location listener drops incoming fixes.
	 */
	boolean isLocationClientStop = false;
	
	/**
	 * The last coordinate sent for reverse geocoding. Null forces the next fix to be geocoded,
	 * even if it has not moved.
	 */
	BDLocation bdLocation=null;
	@Override
	public void onCreate(Bundle icicle) {
		super.initId(R.layout.akey_rescue);
		super.onCreate(icicle);
		super.setTileName("一键救援");
		mRight.setVisibility(View.GONE);
		tv_addr=(TextView)findViewById(R.id.tv_addr);
		pb_addr=(ProgressBar)findViewById(R.id.pb_addr);
		// A visible spinner means the lookup is pending. netError and handler h both check this.
		pb_addr.setVisibility(View.VISIBLE);
		btCall = (Button) findViewById(R.id.bt_call);
		alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		btCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(Intent.ACTION_CALL,Uri.parse("tel:95518"));
				startActivity(it);
				
			}
		});
		btnRefresh = (Button)this.findViewById(R.id.btnrefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {										
			@Override
			public void onClick(View v) {
				openGPSSettings();
				tv_addr.setText(addr_prefix_0);
				pb_addr.setVisibility(View.VISIBLE);
				// Clearing bdLocation makes the next fix geocode again even when the position is
				// unchanged. netError then arms a new timeout.
				bdLocation=null;
				netError();
				onLocation();
			}
		});
		btCancel = (Button) findViewById(R.id.bt_cancel);
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 生成动态数组，加入数据
		ArrayList<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		// Each map's "icon" and "title" keys match the from-array given to SimpleAdapter below.
		for (int i = 0; i < icons.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("icon", icons[i]);
			map.put("title", titlesc[i]);
			lists.add(map);
		}
		GridView gv = (GridView) findViewById(R.id.gridView);
		SimpleAdapter adapter = new SimpleAdapter(this, lists, R.layout.tool_cell1, new String[] {
		 "icon", "title"}, new int[] { R.id.im, R.id.text});
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it=new Intent(AKeyRescueActivity.this, AKeyRescueServiceInfoActivity.class);
				// Tapping the third cell, for example, sends position 2 and titles[2].
				it.putExtra("position", position);
				it.putExtra("title", titles[position]);
				startActivity(it);
			}

		});
		
		openGPSSettings();
		
		// 定位客户端
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");     // 设置坐标类型
		// Asks for a fix every 5000 ms. The listener skips fixes whose coordinate has not changed.
		option.setScanSpan(5000);   
		mLocClient.setLocOption(option);
		mLocClient.start();
		try {
			app = (MobileClaimApplication) this.getApplication();
			mMKSearch = new MKSearch();	
			mMKSearch.init(app.mBMapManager, new MyMKSearchListener());
			// The timeout is armed only if search setup succeeded. Otherwise the catch shows
			// addr_error_2 after 1 s.
			netError();
		} catch (Exception e) {
			gpsError(addr_error_2, addr_error_2);
		}	
	}
	
	@Override
	protected void onDestroy() {
		// Stops the client so that no more fixes arrive, and flag=false makes any still-pending
		// handler messages do nothing.
		flag=false;
		if(mLocClient!=null){
			mLocClient.stop();
		}
		isLocationClientStop = true;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// The client keeps running while paused. isLocationClientStop makes the listener drop its
		// fixes until onResume clears it.
		flag=false;
		isLocationClientStop = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		flag=true;
		isLocationClientStop = false;
		super.onResume();
	}

	private void onLocation() {
	    	 // A connected type of -1 is treated as offline, and the error is shown after 1 s.
	    	 if (new NetUtil(AKeyRescueActivity.this).getConnectedType() != -1) {
					mLocClient.requestLocation();
				} else {
					gpsError(addr_error_1,addr_error_1);
				}
		
	}


	/** 判断是否打开了GPS */
	private void openGPSSettings() {
		// isGpsOPen is true if either the GPS or the network provider is enabled, so this message
		// appears only when both are off.
		if (!isGpsOPen()) {
			tv_addr.setText("您所在位置无法定位，请打开GPS！");
			pb_addr.setVisibility(View.GONE);
		} else {
			if (!new NetUtil(AKeyRescueActivity.this).isNetworkConnected()) {
				tv_addr.setText(addr_error_1);
				// 4 is View.INVISIBLE.
				pb_addr.setVisibility(4);
			}
		}
	}
	
	private boolean isGpsOPen(){
		LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
		boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

		if (gps || network) {
			return true;
		}
		
		return false;
	}

	private void netError() {
		// If the spinner is already hidden when this runs, no timeout is armed. Otherwise handler
		// h gets the failure after 30000 ms.
		new Thread() {
			@Override
			public void run() {
				Log.d("info", "test---"+(pb_addr.getVisibility() == View.VISIBLE));
				if(pb_addr.getVisibility() == View.VISIBLE){					
					Message msg = new Message();
					msg.arg1 = 2;		
					// msg.obj is the text that stays on screen, because handler h writes the
					// bundle's alertMessage first and then overwrites it with msg.obj.
					msg.obj ="当前网络有问题，无法定位！";		        
					Bundle bundle = new Bundle();
			        bundle.putString("alertMessage","无法定位您的所在位置'");
			        msg.setData(bundle);
					h.sendMessageDelayed(msg, 30000);
				}
			}
		}.start();
	}
	/**
	 * Same message shape as netError, but with a 1000 ms delay. Every call here passes the same
	 * text for both arguments.
	 */
	private void gpsError(final String errorMessage,final String alertMessage) {
		new Thread() {
			@Override
			public void run() {			
				Message msg = new Message();
				msg.arg1 = 2;		
				msg.obj =errorMessage;		        
				Bundle bundle = new Bundle();
		        bundle.putString("alertMessage",alertMessage);
		        msg.setData(bundle);
				h.sendMessageDelayed(msg, 1000);
			}
		}.start();
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {            
		    // Drops null fixes and any fix that arrives while the screen is paused or destroyed.
		    if (location == null || isLocationClientStop){
		        return;
		    }	    

		    // Exact comparison of coordinates: repeated 5 s fixes at the same point start no new
		    // search.
		    if(bdLocation==null||bdLocation.getLatitude()!=location.getLatitude()||bdLocation.getLongitude()!=location.getLongitude()){
		    	bdLocation=location; 
		    	try{
			   		// Degrees become integer microdegrees for GeoPoint, so 39.915 gives 39915000.
			   		// The cast truncates toward zero.
			   		int lon = (int)(location.getLongitude()*1E6);
					int lat = (int)(location.getLatitude()*1E6);
					mMKSearch.reverseGeocode(new GeoPoint(lat,lon));
			    }catch(Exception e){
			    	gpsError(addr_error_2,addr_error_2);
			    }
		       
		    }
		    
		}
		
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 地图搜索监听函数
	 */
	class MyMKSearchListener implements MKSearchListener{

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
			// Error 0 means success. The address is cut after its last 街, or else its last 路, so
			// "A街B路5号" shows "A街".
			if(result!=null&&error==0){
				// Hiding the spinner makes any later timeout messages do nothing, because handler
				// h acts only while it is visible.
				pb_addr.setVisibility(4); 
				if(result.strAddr.contains("街")){
					tv_addr.setText(addr_prefix_1+result.strAddr.substring(0,result.strAddr.lastIndexOf("街")+1));
				}else if(result.strAddr.contains("路")){
					tv_addr.setText(addr_prefix_1+result.strAddr.substring(0,result.strAddr.lastIndexOf("路")+1));
				}else{
					tv_addr.setText(addr_prefix_1+result.strAddr);
				}
			}else{
				// On failure the spinner stays up, so the pending timeout still applies, and the
				// next fix retries even at the same point.
				bdLocation=null;
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		}
		
	}
	/**
	 * Acts only while the screen is resumed and the lookup is pending. It shows the refresh
	 * button, hides the spinner and leaves msg.obj as the final text, so every sender must set
	 * msg.obj. An arg1 of 1 adds nothing beyond that.
	 */
	final Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(flag&&pb_addr.getVisibility()==View.VISIBLE){
				if (msg.arg1 == 1) {	
					
				} else if (msg.arg1 == 2) {
					Bundle bd=msg.getData();
					String alertMessage=bd.getString("alertMessage");
			       	tv_addr.setText(alertMessage);
				}
				btnRefresh.setVisibility(View.VISIBLE);
				pb_addr.setVisibility(4); 
				tv_addr.setText(msg.obj.toString());
			}
		}
	};
}
