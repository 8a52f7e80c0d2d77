/*
 * Search form for cooperating repair shops. The user picks a province and a city from cascading
 * spinners, optionally types a shop name and a car brand, and submits. Choosing a province swaps
 * in that province's city names and codes from two parallel 31-row resource tables. Submitting
 * sends the selected city code and the typed text as a network task. When a reply tagged with
 * mNetLocation succeeds, the result goes into GlobalParameter and AroundFixSearch is opened to
 * list it. Alongside, the device position is tracked through LocationManager, with listener
 * registration tied to onResume and onPause.
 */
package com.draberia.modes;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.pojo.PointList;
import com.draberia.services.pojo.PrplflintErestPoint;
import com.draberia.services.request.RequestFactory;
import com.draberia.services.response.ResponseLocation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AroundFixS extends BaseAcivityWithTitle implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private LocationManager mLocationManager;
    /**
     * Latest coordinates, written by updateWithNewLocation from the initial last-known fix and
     * from each later GPS update, and read through getLat and getLng.
     */
    private double lat;
    private double lng;
    Location currentLocation;
    private String mLatitude; //纬度
    private String mLongitude; //经度
    private LocationListener gpsListner;
	private Button mBtnSubmit;
	private EditText mAroundName;
	private EditText mCardName;
	private Spinner mCity;
	private Spinner mProvince;
	private LinearLayout mProvinceLiear;
	private LinearLayout mRelay;
	private Spinner mScopeSpinner;
	private LinearLayout mShowExact;
	
	private RequestFactory mRequestFactory;
    private ArrayList<String> provinces = new ArrayList<String>(); //存放provience_adapter绑定的provience_name的ArrayList
    private ArrayList<String> cityNameArray = new ArrayList<String>(); //存放city_adapter绑定的city_name的ArrayList
    /**
     * City codes in the same order as cityNameArray, so the city spinner's position picks the
     * matching code. The list is filled only in onItemSelected and stays empty until a province
     * selection has been delivered.
     */
    private List<String> cityCodeArray = new ArrayList<String>();
    private int mTemp = 1;
    private HashMap<String, Integer> provinceCodeVIndex = new HashMap<String, Integer>();
	/**
	 * Request code compared with msg.obj in handleMessage to pick out replies to this screen's
	 * search.
	 */
	private String mNetLocation = "REQ_00028";
	public String nAddress = "";
	boolean isShowed = false;
    
	/**
	 * One row per province, in the order of the province-name resource, so a province spinner
	 * position indexes this array and cityCodes directly. The names in each row line up with the
	 * codes in the same row of cityCodes.
	 */
	private String[][] cities;
	private String[][] cityCodes;
	private String[] provincecodes;
	private ArrayAdapter<String> provience_adapter;
	private ArrayAdapter<String> city_adapter;
	@Override
	public void onCreate(Bundle icicle) {
		super.initId(R.layout.around_fix_s);
		super.onCreate(icicle);
		super.setTileName("人保合作4S店和协作修理厂");
		super.setRightBtnGone();
		findViews();
	}

	
	/**
	 * initCodeArray must run before any province selection reaches onItemSelected, because that
	 * callback indexes cities and cityCodes. The city spinner starts with the names in
	 * leaveprovince_name_11, which matches province position 0. Its codes are loaded only once
	 * onItemSelected fires.
	 */
	private void findViews() {
		mBtnSubmit = (Button) findViewById(R.id.around_search);
		mBtnSubmit.setOnClickListener(this);
		
		mAroundName = (EditText) findViewById(R.id.around_name);
		mCardName = (EditText) findViewById(R.id.around_car);
		mCity = (Spinner) findViewById(R.id.around_city);
		mProvince = (Spinner) findViewById(R.id.around_province);
		mScopeSpinner = (Spinner) findViewById(R.id.around_province_scope);
		
		mProvince.setOnItemSelectedListener(this);
		String[] provienceNames = getResources().getStringArray(R.array.leave_message_provincename);
		   provincecodes = getResources().getStringArray(R.array.leave_message_provincecode);
		  
		   initCodeArray();
		   String[] cityName = getResources().getStringArray(R.array.leaveprovince_name_11);
		   int i;
		   	for(i = 0; i < provienceNames.length; i++ ){
		   		provinces.add(provienceNames[i]);
		   		final Integer integer = new Integer(i);
		   		provinceCodeVIndex.put(provincecodes[i], integer);
		   	}
		   	provience_adapter = new ArrayAdapter<String>(AroundFixS.this,
				android.R.layout.simple_spinner_item, provinces); 
		   	provience_adapter.setDropDownViewResource(R.layout.spinner_dialog_lay);
		   	
			mProvince.setAdapter(provience_adapter);
			// The scope spinner shares the province adapter and shows the same list, but only
			// mProvince has the selection listener that drives the city lists.
			mScopeSpinner.setAdapter(provience_adapter);
		   	
		   	
		   	for(i = 0; i < cityName.length; i++ ){
		   		cityNameArray.add(cityName[i]);
		   	}
		   	// city_adapter holds a reference to cityNameArray itself, which is why onItemSelected
		   	// refills that list in place instead of replacing it.
		   	city_adapter = new ArrayAdapter<String>(AroundFixS.this,
				android.R.layout.simple_spinner_item, cityNameArray); 
		   	city_adapter.setDropDownViewResource(R.layout.spinner_dialog_lay);
			mCity.setAdapter(city_adapter);
		   	
			initLoaction();
		}
	/**
	 * Seeds lat and lng from a last-known fix, then starts GPS updates. getBestProvider is asked
	 * only for enabled providers, so it returns null when none match, and the GPS provider's last
	 * fix is tried instead. Either lookup may return null, which updateWithNewLocation turns into
	 * fixed default coordinates.
	 */
	private void initLoaction()
    {
    	mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        //Criteria采用静态常量的方式创建一个Criteria对象
        Criteria cri = new Criteria();

        //查询精度：高
        cri.setAccuracy(Criteria.ACCURACY_FINE);
        //是否查询海拨：否
        cri.setAltitudeRequired(false);
        //是否查询方位角 : 否
        cri.setBearingRequired(false);
        //是否允许付费：是
        cri.setCostAllowed(true);
        //电量要求：低
        cri.setPowerRequirement(Criteria.POWER_LOW);


        String best = mLocationManager.getBestProvider(cri, true);

        if (best == null)
        {
       	 Location loc = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            //设置第一次定位
            updateWithNewLocation(loc);
        }
        else
        {
       	 Location loc = mLocationManager.getLastKnownLocation(best);
            //设置第一次定位
            updateWithNewLocation(loc);
        }
        //注册GPS监听器
        registerLocationListener();

    }
    public double getLat()
	 {
	  return lat;
	 }
	 public double getLng()
	 {
	  return lng;
	 }
    /**
     * A null fix, as when no provider has a cached position at startup, sets the hard-coded
     * defaults below. A non-null fix copies its latitude and longitude.
     */
    private void updateWithNewLocation(Location loc)
    {
       	Log.d("test", "location"+loc);
       	
       	if (loc != null)
       	{
       			lat = loc.getLatitude();
       			lng = loc.getLongitude();
       	}
       	else
       	{
       		//默认定义为北京
       		lat = 39.83003;
       		lng = 116.35067;
       	}
    }
    private void registerLocationListener()
    {
        gpsListner = new MyLocationListner();
        // Asks for GPS updates with a 5000 ms minimum interval and a 0 m minimum distance, so no
        // movement filter is applied.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, gpsListner);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mLocationManager != null && gpsListner != null) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, gpsListner);
        }
    }
    @Override
    public void onPause() {
        if (mLocationManager != null && gpsListner != null) {
            mLocationManager.removeUpdates(gpsListner);
        }
        super.onPause();
    }
	@Override
	public void onClick(View v) {
		mTemp = 2;
			if(v == mBtnSubmit){
				String aCommCode = "";
				String aType = "";
				String aTemp,aDis,aLonLa,aBandname;
				int position = mCity.getSelectedItemPosition();
				aCommCode = cityCodeArray.get(position);
				aTemp = mAroundName.getText().toString().trim();
				aDis = "";
				aLonLa = "";
				aBandname = mCardName.getText().toString().trim();
				postData(aCommCode,aType,aTemp,aDis,aLonLa,aBandname);
	}
	}
	/**
	 * Builds a new RequestFactory for each search with the city code, brand, distance and name,
	 * and sets latitude and longitude to empty strings. The request is wrapped in MultiObjeReq
	 * together with this activity, then in a NetTask, and queued through the inherited addTask.
	 */
	private void postData(String aCommCode,String aType,String aTemp,String aDis,
			String aLonLa,String aBandname){
    		mRequestFactory = new RequestFactory();
			mRequestFactory.setComCode(aCommCode);
			mRequestFactory.setBrandName(aBandname);
			mRequestFactory.setDistance(aDis);
			mRequestFactory.setName(aTemp);
			mRequestFactory.setLatitude("");
			mRequestFactory.setLongitude("");
			MultiObjeReq mAdater = new MultiObjeReq(mRequestFactory, AroundFixS.this);
			NetTask netTask = new NetTask(mAdater);
			addTask(netTask);
	}
	
	
	
	
	/**
	 * 接口访问返回信息处理
	 * 
	 */
    @Override
    public boolean handleMessage(Message msg) {
    	// Every message that reaches here must carry a non-null obj, since equals is called on it.
    	// Messages for other requests fall straight through to the base handler.
    	Bundle data = msg.getData();
    	
    	if (msg.obj.equals(mNetLocation)) {
    		// An arg1 of 0 marks success, and returnBean holds JSON that Gson maps onto
    		// ResponseLocation. The full response is stored under "around_paid_net" and its point
    		// list under "around_paid_around_four_factory", the key AroundFixSearch reads. The
    		// result screen opens only when the point list is present.
    		if (msg.arg1 == 0) { // 返回 成功
    			String objRet =  data.getString("returnBean");
    			Gson g = new Gson();
    			ResponseLocation res = g.fromJson(objRet, ResponseLocation.class);
    			if (res != null) {
					GlobalParameter.put("around_paid_net", res);
					PointList pointList = res.getPointList();
					if (pointList != null) {
						ArrayList<PrplflintErestPoint> aArrayList = pointList.prplflintErestPoint; 
			    		GlobalParameter.put("around_paid_around_four_factory", aArrayList);
			    		Intent mIntent = new Intent(this,AroundFixSearch.class);
			    		startActivity(mIntent);
 					}
				}
        		} else {
    			// On failure, the reply's rspDesc text is shown in an alert.
    			showAlert(data.getString("rspDesc"));
    		}
    	}
    	
        // The base handler runs after this screen's own handling, whatever the message, and its
        // result is returned.
        return super.handleMessage(msg);
    }

 
    

	private boolean checkValueInput(EditText aInputText) {

		boolean result = isValid(aInputText);
		return result;
	}

	/**
	 * Null or whitespace-only input is invalid: "  " trims to length 0 and gives false, while " a
	 * " gives true.
	 */
	private boolean isValid(EditText aInputText) {

		return aInputText == null ? false : aInputText.getText().toString()
				.trim().length() > 0;
	}
    
    
	
	
	// 点击下拉所在省份，出现省会城市
		
		private void initCodeArray() {

				// Loads 31 rows of city names and 31 rows of city codes, ordered by the numeric
				// suffixes 11 through 65 of the resource names. Row k must belong to province
				// spinner position k, so reordering the province-name resource without these
				// tables breaks the cascade.
				cities = new String[][] {
					getResources().getStringArray(R.array.leaveprovince_name_11),
					getResources().getStringArray(R.array.leaveprovince_name_12),
					getResources().getStringArray(R.array.leaveprovince_name_13),
					getResources().getStringArray(R.array.leaveprovince_name_14),
					getResources().getStringArray(R.array.leaveprovince_name_15),
					getResources().getStringArray(R.array.leaveprovince_name_21),
					getResources().getStringArray(R.array.leaveprovince_name_22),
					getResources().getStringArray(R.array.leaveprovince_name_23),
					getResources().getStringArray(R.array.leaveprovince_name_31),
					getResources().getStringArray(R.array.leaveprovince_name_32),
					getResources().getStringArray(R.array.leaveprovince_name_33),
					getResources().getStringArray(R.array.leaveprovince_name_34),
					getResources().getStringArray(R.array.leaveprovince_name_35),
					getResources().getStringArray(R.array.leaveprovince_name_36),
					getResources().getStringArray(R.array.leaveprovince_name_37),
					getResources().getStringArray(R.array.leaveprovince_name_41),
					getResources().getStringArray(R.array.leaveprovince_name_42),
					getResources().getStringArray(R.array.leaveprovince_name_43),
					getResources().getStringArray(R.array.leaveprovince_name_44),
					getResources().getStringArray(R.array.leaveprovince_name_45),
					getResources().getStringArray(R.array.leaveprovince_name_46),
					getResources().getStringArray(R.array.leaveprovince_name_50),
					getResources().getStringArray(R.array.leaveprovince_name_51),
					getResources().getStringArray(R.array.leaveprovince_name_52),
					getResources().getStringArray(R.array.leaveprovince_name_53),
					getResources().getStringArray(R.array.leaveprovince_name_54),
					getResources().getStringArray(R.array.leaveprovince_name_61),
					getResources().getStringArray(R.array.leaveprovince_name_62),
					getResources().getStringArray(R.array.leaveprovince_name_63),
					getResources().getStringArray(R.array.leaveprovince_name_64),
					getResources().getStringArray(R.array.leaveprovince_name_65) };
				
				cityCodes = new String[][] {
						getResources().getStringArray(R.array.leaveprovince_code_11),
						getResources().getStringArray(R.array.leaveprovince_code_12),
						getResources().getStringArray(R.array.leaveprovince_code_13),
						getResources().getStringArray(R.array.leaveprovince_code_14),
						getResources().getStringArray(R.array.leaveprovince_code_15),
						getResources().getStringArray(R.array.leaveprovince_code_21),
						getResources().getStringArray(R.array.leaveprovince_code_22),
						getResources().getStringArray(R.array.leaveprovince_code_23),
						getResources().getStringArray(R.array.leaveprovince_code_31),
						getResources().getStringArray(R.array.leaveprovince_code_32),
						getResources().getStringArray(R.array.leaveprovince_code_33),
						getResources().getStringArray(R.array.leaveprovince_code_34),
						getResources().getStringArray(R.array.leaveprovince_code_35),
						getResources().getStringArray(R.array.leaveprovince_code_36),
						getResources().getStringArray(R.array.leaveprovince_code_37),
						getResources().getStringArray(R.array.leaveprovince_code_41),
						getResources().getStringArray(R.array.leaveprovince_code_42),
						getResources().getStringArray(R.array.leaveprovince_code_43),
						getResources().getStringArray(R.array.leaveprovince_code_44),
						getResources().getStringArray(R.array.leaveprovince_code_45),
						getResources().getStringArray(R.array.leaveprovince_code_46),
						getResources().getStringArray(R.array.leaveprovince_code_50),
						getResources().getStringArray(R.array.leaveprovince_code_51),
						getResources().getStringArray(R.array.leaveprovince_code_52),
						getResources().getStringArray(R.array.leaveprovince_code_53),
						getResources().getStringArray(R.array.leaveprovince_code_54),
						getResources().getStringArray(R.array.leaveprovince_code_61),
						getResources().getStringArray(R.array.leaveprovince_code_62),
						getResources().getStringArray(R.array.leaveprovince_code_63),
						getResources().getStringArray(R.array.leaveprovince_code_64),
						getResources().getStringArray(R.array.leaveprovince_code_65) };
			}
		/**
		 * Forwards each non-null GPS fix to updateWithNewLocation. A null fix is ignored, so the
		 * last coordinates stay instead of falling back to the defaults. The provider and status
		 * callbacks do nothing.
		 */
		private class MyLocationListner implements LocationListener
	    {
	       	 @Override
	       	 public void onLocationChanged(Location loc)
	       	 {
	       	 	Log.d("test", "location"+loc);
	       	 	if(loc !=null)
	               {
	               	//设置loc
	               	updateWithNewLocation(loc);
	               }
	       	 }

				@Override
				public void onProviderDisabled(String arg0) {
				}

				@Override
				public void onProviderEnabled(String arg0) {
				}

				@Override
				public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
				}
	    }
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes the 31-row tables; for example, position 0 loads
			// leaveprovince_name_11 and leaveprovince_code_11. Both lists are cleared and refilled
			// in place, so city_adapter and onClick see the new rows together.
			String[] curcity = cities[position];
			String[] curcitycode =cityCodes[position];
			cityNameArray.clear();
			int i;
			for(i = 0; i < curcity.length; i++ ){
		   		cityNameArray.add(curcity[i]);
		   	}
		   	cityCodeArray.clear();
		   	for(i = 0; i < curcitycode.length; i++ ){
	   			cityCodeArray.add(curcitycode[i]);
	   		}
		   	// 刷新列表
		   	city_adapter.notifyDataSetChanged();
		   	
		}

		/**
		 * Leaves the city lists unchanged when the selection is cleared.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	
}
