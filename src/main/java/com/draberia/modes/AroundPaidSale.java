/*
 * Lists nearby service outlets of one of two kinds around the device's position. onCreate picks
 * the title from the "picc_type" extra, checks that a location provider and the network are
 * available, builds the distance and category spinners, starts the Baidu location client and shows
 * a progress dialog. The first accepted fix in MyLocationListenner stores "lat~long" in
 * curLongAndLatitude, closes the dialog, sends a 500 m request and stops the client. Later spinner
 * changes resend with the chosen distance and type. handleMessage turns the JSON reply into the
 * list, and tapping a row opens BaiDuMapActivity with that point's coordinates.
 */
package com.draberia.modes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draberia.R;
import com.draberia.adapter.AroundFixAdapter;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.pojo.PointList;
import com.draberia.services.pojo.PrplflintErestPoint;
import com.draberia.services.request.RequestNetStore;
import com.draberia.services.response.ResponseLocation;
import com.draberia.utils.NetUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AroundPaidSale extends BaseAcivityWithTitle implements AdapterView.OnItemClickListener{
	// 百度地图 
		LocationClient mLocClient;// 百度地图 
		/**
		 * Set by onPause and onDestroy and cleared by onResume; while true, location callbacks
		 * return without doing anything.
		 */
		boolean isLocationClientStop = false;
		private String mTitleType = "";
		private Spinner mSpinner;
		private ListView mList;
		AroundFixAdapter mFixAdpter = null;
		private RequestNetStore mRequestNetStore;
		/**
		 * Holds "lat~long" with six decimals. It is empty until the first fix, and once it is
		 * non-empty every later fix is ignored.
		 */
		String curLongAndLatitude = "";
		private ProgressDialog mProgressDialog;
		/**
		 * Request code compared with msg.obj in handleMessage to pick out replies to the outlet
		 * query.
		 */
		private final String mNetLocation = "REQ_00019";
		private Spinner mSpinnerCategory;
		/**
		 * Server type sent with spinner-driven requests: "3" for business outlets, "4" for claims
		 * outlets.
		 */
		String mPiccType = "";
		/**
		 * Search radius in metres as a string, mapped from the spinner labels.
		 */
		String mDistance = "";
		private String[] myDistances;
		private String[] myCategory;
		public static final String PICC_TYPE = "picc_type";
		public static final String PICC_TYPE_BUSINESS = "3";
		public static final String PICC_TYPE_SEARCH = "4";
		/**
		 * Only the request sent on the first fix uses this; init sets it to "4" when the screen
		 * opens for claims outlets.
		 */
		String type = "3"; //3人保营业网点，4人保理赔网点
		/**
		 * Points of the last reply. onItemClick indexes it by row position, so it has to match the
		 * rows currently shown.
		 */
		ArrayList<PrplflintErestPoint> aArrayList = null; 
		
		/**
		 * Mode values for postData: MODE_BACK queues the task with addBackGroundTask,
		 * MODE_FOREGROUND with addTask.
		 */
		public static final int MODE_BACK = 0;
		public static final int MODE_FOREGROUND = 1;
		@Override
		public void onCreate(Bundle icicle) {
			super.initId(R.layout.around_fix_s_scope);
			super.onCreate(icicle);
			
			super.setRightBtnGone();
			
			// Any value other than "3" selects the claims title. equals is called on the extra
			// itself, so a missing "picc_type" extra throws here.
			if(getIntent().getStringExtra(PICC_TYPE).equals("3")){
				super.setTileName("人保营业网点");
				mTitleType = "人保营业网点";
			}else{
				super.setTileName("人保理赔网点");
				mTitleType = "人保理赔网点";
			}
			
			// 判断GPS是否开启
			if(!isLocationProviderEnabled()){
				showQuitAlert("您所在的位置无法定位，请打开GPS定位设置");
				return;
			}
			
			// 判断网络状况
			NetUtil util = new NetUtil(this);
			if (!util.isNetworkConnected()) {
				showQuitAlert("当前网络有问题，无法定位");
				return;
			}
			
			init();
			
			onBDLocation();
			
			showDialog();
		}
		/**
		 * The dialog is not cancelable by the back key. Its cancel button closes the whole
		 * activity, and the first accepted fix cancels it.
		 */
		private void showDialog() {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("正在进行定位，请稍后...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.setButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mProgressDialog.cancel();
					finish();
				}
			});
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.show();
		}
		private boolean isLocationProviderEnabled() {
			LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			boolean gpsEnable = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean networkEnable = alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			return gpsEnable || networkEnable;
		}
		/**
		 * Asks for a fix every 5000 ms in bd09ll coordinates with GPS allowed. The listener stops
		 * the client after the first usable fix.
		 */
		private void onBDLocation() {
		    mLocClient = new LocationClient( this );
		    mLocClient.registerLocationListener( new MyLocationListenner() );
		    LocationClientOption option = new LocationClientOption();
		    option.setOpenGps(true);
		    option.setCoorType("bd09ll");
		    option.setScanSpan(5000);

		    mLocClient.setLocOption(option);
		    mLocClient.start();
		}
		private void init() {
			mSpinner = (Spinner)findViewById(R.id.show_around_distance);
			mSpinnerCategory = (Spinner)findViewById(R.id.show_around_items);
			myDistances = new String[]{"500m","1km","2km","5km"};
			myCategory = new String[]{"人保营业网点","人保理赔网点"};
			
			mList = (ListView)findViewById(R.id.list_data_view);
			mList.setOnItemClickListener(this);
			// Defaults that match position 0 of both spinners.
			mDistance = "500"; //默认情况是500米
			mPiccType = "3";//默认3，人保营业网点
			
			ArrayList<String> distances = new ArrayList<String>();
			for (int i = 0; i < myDistances.length; i++) {
				distances.add(myDistances[i]);
			}
			ArrayAdapter<String> aDistances = new ArrayAdapter<String>(this,R.layout.test, distances);
			aDistances.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner.setAdapter(aDistances);
			mSpinner.setSelection(0, false);
			mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Turns the label into metres. For example, position 2 gives "2km", which
					// becomes "2000"; "500m" becomes "500".
					mDistance = myDistances[position];
					if(mDistance.equalsIgnoreCase(myDistances[1])){
						mDistance = "1000";
					}else if(mDistance.equalsIgnoreCase(myDistances[2])){
						mDistance = "2000";
					}else if(mDistance.equalsIgnoreCase(myDistances[3])){
						mDistance = "5000";
					}else if(mDistance.equals(myDistances[0])){
						mDistance = "500";
					}
					
					// Sends curLongAndLatitude as it stands, which is still empty before the first
					// fix. The list is then given an empty adapter, so old rows vanish until the
					// reply arrives.
					postData("", mPiccType, "", mDistance, curLongAndLatitude,MODE_FOREGROUND);
					mList.setAdapter(new AroundFixAdapter(AroundPaidSale.this, new ArrayList<PrplflintErestPoint>())); //清空一下列表
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
				
			});
			ArrayList<String> mCategorys = new ArrayList<String>();
			for (int i = 0; i < myCategory.length; i++) {
				mCategorys.add(myCategory[i]);
			}
			ArrayAdapter<String> aSearchItems = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mCategorys);
			aSearchItems.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerCategory.setAdapter(aSearchItems);
			mSpinnerCategory.setSelection(0, false);
			// When opened for claims outlets, position 1 is preselected and type "4" is used both
			// for the first-fix request and for later spinner requests.
			if(getIntent().getStringExtra(PICC_TYPE).equals(PICC_TYPE_SEARCH)){
				mSpinnerCategory.setSelection(1, false);
				type = PICC_TYPE_SEARCH;
				mPiccType = PICC_TYPE_SEARCH;
			}
			mSpinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The label stored first is overwritten: position 0 maps to "3" and any other
					// position maps to "4".
					mPiccType = myCategory[position];
					
					if(position == 0){
						mPiccType = PICC_TYPE_BUSINESS;
					}else{
						mPiccType = PICC_TYPE_SEARCH;
					}
					postData("", mPiccType, "", mDistance, curLongAndLatitude,MODE_FOREGROUND);
					
					mList.setAdapter(new AroundFixAdapter(AroundPaidSale.this, new ArrayList<PrplflintErestPoint>())); 
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
				
			});
		}
		
		/**
		 * Handles only messages whose obj equals REQ_00019. The "returnBean" JSON is parsed into
		 * ResponseLocation and stored in GlobalParameter under "around_paid_net", and its point
		 * list becomes aArrayList and the new adapter. A null response or null point list leaves
		 * the list unchanged. It always returns true.
		 */
		@Override
		public boolean handleMessage(Message msg) {
			Bundle data = msg.getData();
			if(msg.obj.equals(mNetLocation)){
				String objRet = data.getString("returnBean");
				Gson g = new Gson();
				ResponseLocation res = g.fromJson(objRet, ResponseLocation.class);
				
				if(res != null){
					GlobalParameter.put("around_paid_net", res);
					PointList pointList = res.getPointList();
					
					if(pointList!=null){
						aArrayList = pointList.prplflintErestPoint;
						mFixAdpter = new AroundFixAdapter(this, aArrayList);
						mList.setAdapter(mFixAdpter);
					}
				}
			}
			return true;
		}
		
		/**
		 * aType becomes the server type, aLonLa the "lat~long" string passed to setLat, aTemp the
		 * name and aDis the distance. The request is wrapped in MultiObjeReq and NetTask and
		 * queued according to mode; any other mode value sends nothing.
		 */
		private void postData(String aCommCode,String aType,String aTemp,String aDis,String aLonLa,int mode) {
			mRequestNetStore = new RequestNetStore();
			mRequestNetStore.setComCode(aCommCode);
			mRequestNetStore.setServerType(aType);
			mRequestNetStore.setLat(aLonLa);
			mRequestNetStore.setName(aTemp);
			mRequestNetStore.setDistance(aDis);
			MultiObjeReq mAdater = new MultiObjeReq(mRequestNetStore,this);
			NetTask netTask = new NetTask(mAdater);
			switch(mode){
			case MODE_BACK:
				addBackGroundTask(netTask);
				break;
			case MODE_FOREGROUND:
				addTask(netTask);
				break;
			default:
				break;
				
			}
		}
		
		@Override
		protected void onDestroy() {
			if (mLocClient != null)
				mLocClient.stop();
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			isLocationClientStop = true;
			super.onDestroy();
		}
		@Override
		public void onItemClick(AdapterView<?> adapter, View arg1, int position,
				long arg3) {
			// Passes the row position, that point's lat string and the title text, not the numeric
			// type, under "picc_type".
			Intent mIntent = new Intent(this,BaiDuMapActivity.class);
			mIntent.putExtra("position_data", position);
			String tgLongAndLatitude = aArrayList.get(position).lat;
			mIntent.putExtra("lat_long", tgLongAndLatitude);

			mIntent.putExtra("picc_type", mTitleType);
			startActivity(mIntent);
		}
		
		/**
		 * Accepts a single fix per activity. It returns early once curLongAndLatitude is set, when
		 * the location is null, while the stop flag is true, or when the fix equals the last
		 * stored one.
		 */
		public class MyLocationListenner implements  BDLocationListener {
			BDLocation bdLocation = null;
			@Override
			public void onReceiveLocation(BDLocation location) {
				// 已经定位过时，直接返回
				if  (curLongAndLatitude!=null && !"".equals(curLongAndLatitude)) {
					return;
				}
				if (location == null)
					return;
				if (isLocationClientStop) { //当停止定位时，直接返回，不做相应处理
					return;
				}
				// 处理二次相同位置的定位，只请求一次，只响应一次
				if(bdLocation != null 
						&& bdLocation.getLatitude() == location.getLatitude()
						&& bdLocation.getLongitude() == location.getLongitude()){
					return;
				}
				
				bdLocation = location;
				//定位
				DecimalFormat df = new DecimalFormat("#0.000000");
				// Both values keep six decimals, e.g. 39.9168 and 116.4039 become
				// "39.916800~116.403900".
				curLongAndLatitude = df.format(location.getLatitude()) +"~"+ df.format(location.getLongitude()); //保留六位小数
				// The first request always uses 500 m, whatever the distance spinner shows.
				// Stopping the client afterwards ends the 5-second polling.
				mProgressDialog.cancel();
				Log.i("info", type);
				postData("",type,"","500",curLongAndLatitude,MODE_FOREGROUND);
				mLocClient.stop();
			}

			@Override
			public void onReceivePoi(BDLocation arg0) {
			}

		}
		@Override
		protected void onPause() {
			isLocationClientStop = true;
			super.onPause();
		}
		@Override
		protected void onResume() {
			isLocationClientStop = false;
			super.onResume();
		}
}
