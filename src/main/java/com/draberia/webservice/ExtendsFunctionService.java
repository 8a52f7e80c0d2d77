/*
 * Lists the extension requests and the request code each one carries. The implementation stores
 * each code as the request ID, which comes back as the Message what on the caller's handler. Codes
 * fall in a 400xx range for weather, restriction, messages and violations, a 500xx range for site
 * and list queries, and a 600xx range for the region lookups.
 */
package com.draberia.webservice;

public interface ExtendsFunctionService
{
	//天气请求码
	public int REQ_CODE_WEATHER = 40001;
	
	public void requestWeather(RequestWeatherParam weatherParam);
	
	//限行请求码
	public int REQ_CODE_RESTRICT_INFO = 40002;
	
	public void requestRestrictInfo(RequestRestrictInfoParam restrictparam);
	
	//公共消息请求码
	public int REQ_CODE_PUBLIC_MESSAGE_INFO = 40003;
	
	public void requestPublicMessageInfo();
	
	//违章初始化请求码
	public int REQ_CODE_WEI_ZHANG_INIT = 40004;
	
	public void requestWeizhangInit();
	
	//违章查询请求码
	public int REQ_CODE_WEIZHANG_SEARCH = 40005;
	
	public void requestWeizhangSearch(RequestWeiZhangParam weizhangParam);
	
	//查询站点信息
	public int REQ_CODE_SITE_INTERFACE = 50001;
	
	public void requestSiteInterface(RequestSiteInterfaceParam param);
	
	//查询用户的收藏列表
	public int REQ_CODE_Wlist_INTERFACE = 50002;
	
	public void requestWlistInterface(RequestWlistInterfaceParam param);	
	
	//查询行政城市
	public int REQ_CODE_WEATHER_CITY = 60003;
	
	public void requestWeatherCity(RequestWeatherCityParam param);
	
	//查询国家行政名称
	public int REQ_CODE_WEATHER_COUNTRY = 60001;
	
	public void requestWeatherCounty();
	
	//查询省级行政名称
	public int REQ_CODE_WEATHER_PROVINCE = 60002;
	
	public void requestWeatherProvince(RequestWeatherProvinceParam param);
}
