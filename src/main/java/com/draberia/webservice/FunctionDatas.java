/*
 * Holds key strings shared across the app, service addresses built through ServerSetting, and a
 * static process-wide map that callers use to hand objects to one another by key. The map is
 * created lazily on the first put, so get, remove and clearAll return null or do nothing until
 * something has been stored. checkEndDate reads two preference files named by the NOTIFY_CHECK and
 * SET_NOTIFY constants. The first holds an on/off flag per reminder, and the second holds that
 * reminder's date as a dash-separated year-month-day string, which the method compares with the
 * current time.
 */
package com.draberia.webservice;

import com.draberia.data.ServerSetting;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.HashMap;

/**	
 * @ClassName: FunctionDatas.java
 * @Description: 数据传递处理类
 */
public class FunctionDatas {
	//车辆信息相关设置   
	public static final String CAR_NO = "CAR_NO";//车牌号
	public static final String ENGINE_NO = "ENGINE_NO";//发动机
	public static final String VEHICLE_TYPE = "VEHICLE_TYPE";//车类型
	public static final String SELECTED_CITYS = "SELECTED_CITYS";//已选城市
	
	//trip 相关设置  
	public static final String ATTENDANCE = "ATTENDANCE";//到岗次数
	public static final String BREAK_RULE = "BREAK_RULE";//违章次数
	
	//提醒设置
	public static final String NOTIFY_CHECK = "notify_check";//提醒开关
	public static final String SET_NOTIFY = "set_notify";//设置其它相关日期
	
	//设置 提醒相关

	public static final String NEXT_ANNUAL_SURVEY_DATE = "NEXT_ANNUAL_SURVEY_DATE";	// 下次检验日期
	public static final String VALIDATE = "VALIDATE";
	public static final String INSURANCE_END_DATE = "INSURANCE_END_DATE";//保险日期
	public static final String EXPIRE = "EXPIRE";//设置过期日期
	public static final String SHORT_OF_SHENGFEN = "SHORT_OF_SHENGFEN";//积分不足
	public static final String NEXT_MAINTENANCE_DATE = "NEXT_MAINTENANCE_DATE";//设置保养时间
	
	//网络数据加载服务
	public static final String WEATHER_HOST = ServerSetting.url("http://203.0.113.2:8080/cpwebxmlweather/services/CPWEATHERWSServerInterface");//天气服务器地址 
	public static final String CONNET = ServerSetting.url("http://203.0.113.1:8080/cp_mdsp2/services/MDSPWSServerInterface");//cp_ploy 核心地址 
	public static final String NOTICE_HOST = ServerSetting.url("http://203.0.113.3:8080/cppoketpicc/services/CPPOKETPICCWSServerInterface");//公告地址
	public static final String RESTRICT_HOST = ServerSetting.url("http://203.0.113.4:7890/cprestrict/services/CPRESTRICTWSServerInterface");//限行服务器地址
	public static final String SETTING_HOST = ServerSetting.url("http://iface.example:7890/cloud-site/services/SiteInterface");//设置服务器地址
	public static final String WLIST_HOST = ServerSetting.url("http://iface.example:7890/cloud-wlist/services/WlistInterface");
	public static final String WEIZHANG_HOST = ServerSetting.url("http://203.0.113.2:8080/cpNewWeiZhang/services/WEIZHANGWSServerInterface");//违章查询
	public static final String WEATHERAQI = ServerSetting.url("http://pm25.in/api/querys/aqi_details.json?token=YOUR_PM25_TOKEN&stations=no&city=");//空气质量
	
	//限行信息相关返回码
	public static final String KEY_ReturningRestrictInfo = "ReturningRestrictInfo";
	
	//违章查找相关返回码
	public static final String KEY_ReturningWeiZhangInit = "ReturningWeiZhangInit";//获取省份、地级市信息和数据标准时间（可查询的最早时间）
	public static final String KEY_ReturningWeiZhangSearch = "ReturningWeiZhangSearch";//查询	获取违章信息
	public static final String KEY_WeizhangInit_citylist = "weizhang_cityList";
	
	//天气相关返回码
	public static final String KEY_ReturningWeather= "ReturningWeather";
	
	//消息相关返回码
	public static final String KEY_ReturninMsgInfo= "ReturninMsgInfo";//公告数据
	public static final String KEY_Usersetting = "UserSetting";

    /**
     * Backing store for put and get; it stays null until the first put and is shared by every
     * caller in the process.
     */
    private static HashMap<String,Object> gHashmap;
      
    public static void put(String key,Object object){  
        if(gHashmap==null){  
            gHashmap = new HashMap<String, Object>();  
        }  
        gHashmap.put(key,object);  
    }  
      
    /**
     * Returns null both for a missing key and before any put has created the map.
     */
    public static Object get(String key){  
    	if(gHashmap!=null){  
    		return gHashmap.get(key);  
		}  
        return null;  
    }  
      
    public static void remove(String key){  
    	if(gHashmap!=null){  
    		gHashmap.remove(key);
		}  
    }  
      
    /**
     * Empties the map but keeps the instance, so later puts reuse it.
     */
    public static void clearAll(){  
    	if(gHashmap!=null){  
    		gHashmap.clear(); 
		}  
    }

	//提醒日期检测
	public static int checkEndDate(Context context,String check ,String check_key){
		// Returns -1 when the reminder switch named by check is off or no date is stored, 2 when the
		// stored date has passed, 0 when it falls inside the warning window, and 1 otherwise.
		int type = -1;
		// Here the NOTIFY_CHECK and SET_NOTIFY values name preference files; check names the
		// boolean switch in the first and check_key names the date string in the second.
		SharedPreferences notify_checked = context.getSharedPreferences(FunctionDatas.NOTIFY_CHECK, Context.MODE_PRIVATE);
		SharedPreferences settingdatas = context.getSharedPreferences(FunctionDatas.SET_NOTIFY, Context.MODE_PRIVATE);
		//检测开启提醒
		if(notify_checked.getBoolean(check, false)){
			String time = settingdatas.getString(check_key, null);
			if(time == null){
				return type;
			}
			// Expects at least three numeric parts; a value with fewer parts or with non-digits
			// makes the indexing or parseInt throw, and that exception leaves the method.
			String [] getTimes = time.split("-");
			Calendar cal = Calendar.getInstance();
	        Calendar cal2 = Calendar.getInstance();
	        // clear() zeroes every field, so the stored date means the start of that day in the
	        // default time zone; the month is lowered by one because Calendar counts months from
	        // zero.
	        cal2.clear();
	        cal2.set(Integer.parseInt(getTimes[0]), Integer.parseInt(getTimes[1])-1, Integer.parseInt(getTimes[2]));
	        // The long millisecond values are divided before being widened to double, so both
	        // times become whole counts of 100 seconds.
	        double start = cal.getTimeInMillis()/100000;
	        double end = cal2.getTimeInMillis()/100000;
	        //以100秒为单位：默认30天，保养时间7天
	        double cz = 25920;
	        // Compares with the literal text of NEXT_MAINTENANCE_DATE, so only that key gets the
	        // shorter window.
	        if(check_key.equals("NEXT_MAINTENANCE_DATE")){
	        	cz = 6048;
	        }
	        // A date equal to now counts as expired. For a date 10 days ahead, end minus start is
	        // about 8640 units, which is below 25920, so the result is 0; under the maintenance
	        // key the window is 6048, so the same date yields 1.
	        if(start >= end){
	        	type = 2;
	        	//已过期
	        }else if( ((start+cz)) > end){
	        	type = 0;
	        	//即将到期
			}else{
				type = 1;
				//未到期
			}
		}
		return type;
	}

}
