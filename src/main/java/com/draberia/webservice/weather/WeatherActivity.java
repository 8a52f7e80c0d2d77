/*
 * Shows a weather forecast and an air-quality (AQI) reading for a city saved in shared
 * preferences, and lets the user pick another city on a selection screen. On creation it sends a
 * forecast web-service request, draws the forecast area while no data is present yet, and queues
 * an AQI request. Replies come back through handleMessage, which fills the shared weather and pm
 * fields and redraws the views. A city returned by the selection screen is saved under one
 * preferences file together with its AQI query name, and both requests are then sent again.
 */
package com.draberia.webservice.weather;

import com.draberia.data.ServerSetting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.net.NetWorkManager;
import com.draberia.services.request.RequestWeatherAqi;
import com.draberia.utils.ResourceManager;
import com.draberia.webservice.ExtendsFunctionService;
import com.draberia.webservice.ExtendsFunctionServiceImpl;
import com.draberia.webservice.FunctionDatas;
import com.draberia.webservice.GlobalData;
import com.draberia.webservice.RequestWeatherParam;
import com.draberia.webservice.ReturningBean;
import com.draberia.webservice.ReturningWeather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends BaseAcivityWithTitle {
	
	/**
	 * Matches the result of the city selection screen in onActivityResult.
	 */
	public final static int REQUESTCODE_WEATHERCITY = 10006;
	/**
	 * Name of the private preferences file that holds the chosen city; the three keys below are
	 * stored in it.
	 */
	public final static String WEATHER_CITY_SELECTED = "weather_city_selected";
	public final static String CITY_ID = "city_id";
	public final static String CITY_NAME = "city_name";
	/**
	 * Key for the AQI query name; a stored "0" means the city has no AQI name, and sendRequestAqi
	 * then sends nothing.
	 */
	public final static String CITY_Aqi = "city_aqi";
	
	Button about;
	ReturningWeather weather = null;
	Handler animaIconHandler = new Handler();
	Button city_weather = null;
	
	
	ImageView weather_icon = null;
	/**
	 * aqiCity and aqiCityPy are parallel arrays: the name at index i maps to the query name at the
	 * same index. Both must keep the same length and order, because getAqiQueryName reads
	 * aqiCityPy using aqiCity's length.
	 */
	String[] aqiCity = {"海口","贵阳","成都","昆明","拉萨","中山","惠州","大连","东莞","深圳","南宁",
			"广州","厦门","株洲","湘潭","重庆","青岛","绍兴","湖州","佛山","宁波","沈阳","舟山","长春","台州",
			"长沙","杭州","秦皇岛","南京","扬州","西安","郑州","福州","武汉","银川","珠海","合肥","肇庆","哈尔滨",
			"常州","徐州","苏州","南昌","连云港","镇江","无锡","乌鲁木齐","盐城","丽水","江门","衢州","宿迁",
			        "太原","淮安","温州","沧州","邯郸","张家口","济南","金华","上海","邢台","呼和浩特","泰州","南通","衡水","唐山","西宁","嘉兴","石家庄","天津",
				"兰州","承德","廊坊","保定","北京"};
	String[] aqiCityPy = {"haikou","guiyang","chengdu","kunming","lasa","zhongshan","huizhou","dalian","dongguang",
		    "shenzhen","nanning","guangzhou","xiamen","zhuzhou","xiangtan","chongqing","qingdao","shaoxing","huzhou","foshan","ningbo","shenyang","zhoushan","changchun","taizhou","changsha","hangzhou","qinhuangdao",
		    "nanjing","yangzhou","xian","zhenzhou","fuzhou","wuhan","yinchuan","zhuhai","hefei","zhaoqing","haerbin","changzhou",
		    "xuzhou","suzhou","nanchang","lianyungang","zhenjiang","wuxi","wulumuqi","yancheng","lishui","jiangmen",
		    "quzhou","suqian","taiyuan","huaian","wenzhou","cangzhou","handan","zhangjiakou","jinan","jinhua","shanghai",
		    "xingtai","huhehaote","taizhoushi","nantong","hengshui","tangshan","xining","jiaxing","shijiazhuang",
		    "tianjin","lanzhou","chende","langfang","baoding","beijing"};
	/**
	 * The district names in bj, sh, tj and cq fold into the query names "beijing", "shanghai",
	 * "tianjin" and "chongqing" respectively.
	 */
	String[] bj = {"朝阳","通州","顺义","海淀","延庆","密云","怀柔","平谷","昌平","门头沟","石景山","丰台","大兴","房山"};
	String[] sh = {"闵行","宝山","嘉定","崇明","南汇","浦东","青浦","奉贤","松江","金山","徐家汇"};
	String[] tj = {"东丽","西青","北辰","汉沽","津南","塘沽","大港","蓟县","武清","宝坻","宁河","静海"};
	String[] cq = {"城口","开县","云阳","巫溪","奉节","巫山","潼南","垫江","梁平","万州","忠县","石柱","大足","荣昌","永川",
		       "万盛","铜梁","北碚","合川","渝北", "璧山","江津","巴南","南川","长寿","涪陵","丰都","武隆","黔江","彭水","綦江","酉阳","秀山"};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.initId(R.layout.weather);
		super.onCreate(savedInstanceState);
		super.setTileName("天气预报");
		super.setRightBtnGone();
 
        city_weather = (Button)findViewById(R.id.city_weather);
        city_weather.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent intent = new Intent(WeatherActivity.this,WeatherCitySelectActivity.class);				
				// The chosen city comes back in onActivityResult under REQUESTCODE_WEATHERCITY.
				startActivityForResult(intent,REQUESTCODE_WEATHERCITY);
			}
		});
        
     // 查看详情
        aqi = (TextView)findViewById(R.id.aqi_click);
        aqi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pm stays null until the first AQI reply is parsed, so taps before then do
				// nothing.
				if(pm != null) {
					Bundle bundle = new Bundle();
					// Parcelable 实现序列化
					bundle.putParcelable("aqi", pm);
					// 跳转到详细信息Activity
					gotoActivity(AqiActivity.class, bundle, 0);
				}
			}
		});
        // Order: the forecast request goes out first. weatherInfo then draws the forecast area
        // while weather is still null. The AQI request is queued last.
        startWeatherTask();
        weatherInfo();
        sendRequestAqi();
	}   
    /*由中文获取拼音*/
    private String getAqiQueryName(String key){
    	    int len = aqiCity.length;
    		for(int i=0;i<len;i++){
    			if(aqiCity[i].equals(key))
    		   		    return aqiCityPy[i];
    		  }
    		for(String city:bj){
    		   	if(city.equals(key))
    		   		return "beijing";
    		    }
    		for(String city:sh){
  		    	if(city.equals(key))
  		    		return "shanghai";
  		    }
    		for(String city:tj){
    		   	if(city.equals(key))
    		   		return "tianjin";
    		    }
    		for(String city:cq){
      		    if(city.equals(key))
      		    	return "chongqing";
      		    }
    		
    		return "0";
    }
    
    /**
     * Queues one background AQI request for the saved query name. Its reply is handled in
     * handleMessage under the "ZSRB_00014" tag.
     */
    private void sendRequestAqi(){
		SharedPreferences settings = getSharedPreferences(WEATHER_CITY_SELECTED,Context.MODE_PRIVATE);
		String query_name = settings.getString(CITY_Aqi, "");
		// Nothing saved yet means the default city, matching the 北京 default in startWeatherTask.
		if ("".equals(query_name)) {
			query_name = "beijing";
		}
		// A city without an AQI name sends no request, so the AQI panel keeps whatever visibility
		// it had.
		if("0".equals(query_name))
			return;
		RequestWeatherAqi req = new RequestWeatherAqi();
		req.city = query_name;
		// 使用请求参数对象构建Adapter 
		MultiObjeReq mAdapter = new MultiObjeReq(req, this);
		// 使用Adapter对象创建异步请求任务对象
		NetTask nt = new NetTask(mAdapter);
		// 将此次网络请求添加到后台任务队列
		addSingleBackGroundTask(nt);
    }
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The selection screen attaches data only when a place is chosen; backing out of it
        // finishes without a result, so data is null and nothing changes.
        if (requestCode == REQUESTCODE_WEATHERCITY && data != null)
        {
            Bundle extras = data.getExtras();
            String sel_city_id = extras.getString(CITY_ID);
            String sel_city_name = extras.getString(CITY_NAME);
            String aqi_city = getAqiQueryName(sel_city_name);
            Log.i("info", aqi_city);
            SharedPreferences settings = getSharedPreferences(WEATHER_CITY_SELECTED,Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = settings.edit();
            // clear drops any older keys before the new city is written. commit writes
            // synchronously, so the reads in startWeatherTask and sendRequestAqi below already see
            // the new city.
            ed.clear();
            ed.putString(CITY_ID, sel_city_id);
            ed.putString(CITY_NAME, sel_city_name);
            ed.putString(CITY_Aqi, aqi_city);
            ed.commit();
            // Hides the previous city's AQI panel. handleMessage shows it again only after a new
            // reply parses, so it stays hidden for cities mapped to "0".
            findViewById(R.id.pm1).setVisibility(View.INVISIBLE);
            startWeatherTask();
            sendRequestAqi();
        }
    }
         
    /**
     * With weather set, forecastList index 0 fills the today section and indexes 1 to 6 fill the
     * week rows. The list therefore needs at least seven entries. When weather is null, the six
     * rows are still added, but they keep their layout defaults.
     */
    private void weatherInfo()
    {        	    	
       	//今天天气      
        TextView today = (TextView)findViewById(R.id.date_today);
        weather_icon = (ImageView)findViewById(R.id.weather_icon);
     	TextView temperature = (TextView)findViewById(R.id.temperature);        	
     	
    	
        if( weather != null )
        {
       		ReturningWeather.ForecastCondition forcastcondition = weather.forecastList.get(0);
       		temperature.setText(forcastcondition.lowandhigh);
       		today.setText(forcastcondition.day);
            // The today icon uses the "a-" file prefix, while the week rows use the bare icon
            // name. A missing image leaves the view's current drawable.
            Bitmap bm = ResourceManager.getWeatherImageFromAssetsFile(this,"a-"+forcastcondition.icon1+".png");
            if( bm != null )
            	weather_icon.setImageBitmap(bm);
       		
        }
    
        
        LayoutInflater inflater=LayoutInflater.from(this);
		LinearLayout linearlayout = (LinearLayout)findViewById(R.id.a_week_items_parent);
		// Clears the old rows first, so each call replaces the six rows instead of appending more.
		linearlayout.removeAllViews();
		 
		for (int i=0;i<6;i++)
		  {
		    View view=inflater.inflate(R.layout.one_day_weather_item, null);   
		    TextView curDay = (TextView)view.findViewById(R.id.a_week_day);
            ImageView curIcon = (ImageView)view.findViewById(R.id.a_week_icon);
            TextView curTemp = (TextView)view.findViewById(R.id.a_week_temp);
		    if( weather != null ){
		       	ReturningWeather.ForecastCondition curForecast = weather.forecastList.get(i+1);
                Bitmap bm = ResourceManager.getWeatherImageFromAssetsFile(this,curForecast.icon1+".png");
                if( bm != null )
                    curIcon.setImageBitmap(bm);
                curDay.setText(curForecast.day);
                curTemp.setText(curForecast.lowandhigh);
			}
		    linearlayout.addView(view,i);
		  }
    }
    /**
     * Reads the saved city, shows its name on the city button and requests its forecast. The reply
     * arrives in handleMessage as message 40001.
     */
    private void startWeatherTask()
    {
        SharedPreferences settings = getSharedPreferences(WEATHER_CITY_SELECTED,Context.MODE_PRIVATE);
        String city_id = settings.getString(CITY_ID, "");
        String city_title = settings.getString(CITY_NAME, "");
        // The default id "792" and name 北京 apply only when both stored values are empty.
        if( city_id.length() <= 0 && city_title.length() <= 0 )
        {
       		city_id = "792";
       		city_title = "北京";
        }
    	city_weather.setText(city_title);
    	// 设置服务器地址
		GlobalData.setServerUrl(ServerSetting.url("http://203.0.113.10:8080/cpwebxmlweather/services/CPWEATHERWSServerInterface"));
		// 获取对某一显示组件刷新的服务接口实例
		ExtendsFunctionService service = new ExtendsFunctionServiceImpl(this);
		// 指定请求参数实例
		RequestWeatherParam weatherParam = new RequestWeatherParam();
		weatherParam.cityId = city_id;
		// 调用天气预报相关实例的方法
		service.requestWeather(weatherParam);
    }
    
    private ResponsePM pm;
    private TextView aqi;
    @Override
	public boolean handleMessage(Message msg) {
    	JSONObject obj = null;
        // AQI replies are tagged by this string in msg.obj, and arg1 of 0 marks success. The
        // reply's "aqiStr" field is itself a JSON array held as a string, and only its first
        // element is read.
        if ("ZSRB_00014".equals(msg.obj)) {
            Bundle aBundle = msg.getData();
            if (msg.arg1 == 0) {
                String respJsonStr = aBundle.getString("returnBean");
                try {
                    obj = new JSONObject(respJsonStr);
                    String aqiStr = obj.getString("aqiStr");
                    JSONArray jarr = new JSONArray(aqiStr);
                    Log.i("info", aqiStr);
                    JSONObject jobj = jarr.getJSONObject(0);

                    // A missing key throws JSONException before the panel is shown; the exception
                    // is only printed.
                    pm = new ResponsePM();
	                pm.aqi = jobj.getString("aqi");
	                pm.area = jobj.getString("area");
	                pm.co = jobj.getString("co");
	                pm.co_24h = jobj.getString("co_24h");
	                pm.no2 = jobj.getString("no2");
	                pm.no2_24h = jobj.getString("no2_24h");
	                pm.o3 = jobj.getString("o3");
	                pm.o3_24h = jobj.getString("o3_24h");
	                pm.o3_8h = jobj.getString("o3_8h");
	                pm.o3_8h_24h = jobj.getString("o3_8h_24h");
	                pm.pm10 = jobj.getString("pm10");
	                pm.pm10_24h = jobj.getString("pm10_24h");
	                pm.pm2_5 = jobj.getString("pm2_5");
	                pm.pm2_5_24h = jobj.getString("pm2_5_24h");
	                pm.quality = jobj.getString("quality");
	                pm.so2 = jobj.getString("so2");
	                pm.so2_24h = jobj.getString("so2_24h");
	                // Keeps characters 11 to 18, so a value shaped "YYYY-MM-DD hh:mm:ss" becomes
	                // "hh:mm:ss". Shorter strings throw StringIndexOutOfBoundsException, which
	                // this catch does not handle.
	                pm.time_point = jobj.getString("time_point").substring(11, 19);
                    TextView aqi_value = (TextView) findViewById(R.id.pmaqi);
                    aqi_value.setText(pm.aqi);
                    findViewById(R.id.pm1).setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    	
    	
    	// Forecast replies are cached in FunctionDatas and redrawn. weatherInfo also runs for a
    	// non-null bean of another type, redrawing the previous weather.
    	if( msg.what == 40001 )
		{
			ReturningBean ret = ((ReturningBean)msg.getData().getParcelable((ReturningBean.RET_RETURNING)));
			if( ret == null ) return false;
		    if( ret instanceof ReturningWeather )
		    {
		    	weather = (ReturningWeather)ret;
		    	FunctionDatas.put("ReturningWeather",weather);
		    }
		    weatherInfo();	       
		    
		    
		}
        // Messages not matched above are still reported as handled.
        return true;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	NetWorkManager.getInstance().removeTask(2, null, null);
    }
    
}
