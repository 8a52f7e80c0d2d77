/*
 * Starts each extension request as a DefaultRequestTask. Every method builds its REQ object's
 * RequestTaskParam and fills the request param with the handler and context from the activity
 * interface and the method's request code. It then creates the task and executes it. The result
 * comes back on that handler with the request code as the message what. Methods differ only in the
 * REQ class, the code and whether a progress dialog is shown.
 */
package com.draberia.webservice;

import com.draberia.base.BaseActivityInterface;

/**
 * 扩展功能请求服务
 */
public class ExtendsFunctionServiceImpl implements ExtendsFunctionService
{
	/**
	 * Supplies the handler that receives the results and the context used for the progress dialog.
	 */
	BaseActivityInterface mActivityInterface;
	
	public ExtendsFunctionServiceImpl(BaseActivityInterface activityInterface)
	{
		mActivityInterface = activityInterface;
	}
	@Override
	public void requestWeather(RequestWeatherParam weatherParam) {
		REQWeather weather = new REQWeather();
		// The handler, context and ID are set before the task is built and run, because the task
		// reads them when it shows its dialog and posts the result.
		RequestTaskParam reqTaskParam = weather.get(weatherParam);
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler());
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		reqTaskParam.getRequestParam().setmRequestID(REQ_CODE_WEATHER);
		
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		reqTask.execute(reqTaskParam);
		// This flag is set after execute, and the task's constructor already sets it to true, so
		// progress stays on.
		reqTask.setIsShowProgressUI(true);
	}
	@Override
	public void requestRestrictInfo(RequestRestrictInfoParam restrictparam) {
		REQRestrictInfo restrictinfo = new REQRestrictInfo();
		RequestTaskParam reqTaskParam = restrictinfo.get(restrictparam);
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler());
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		reqTaskParam.getRequestParam().setmRequestID(REQ_CODE_RESTRICT_INFO);
		
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		// Runs without a dialog, so the user can't cancel it, and the Activity is never finished
		// by a cancel button.
		reqTask.setIsShowProgressUI(false);
		reqTask.execute(reqTaskParam);
	}
	@Override
	public void requestPublicMessageInfo() {
		REQMsgInfo publicmessageinfo = new REQMsgInfo();
		// Takes no caller input; the request comes entirely from REQMsgInfo.
		RequestTaskParam reqTaskParam = publicmessageinfo.get();
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler());
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		reqTaskParam.getRequestParam().setmRequestID(REQ_CODE_PUBLIC_MESSAGE_INFO);
		
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		reqTask.setIsShowProgressUI(true);
		reqTask.execute(reqTaskParam);
	}
	@Override
	public void requestWeizhangInit() {
		REQWeiZhangInit publicmessageinfo = new REQWeiZhangInit();
		RequestTaskParam reqTaskParam = publicmessageinfo.get();
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler()); 
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		reqTaskParam.getRequestParam().setmRequestID(REQ_CODE_WEI_ZHANG_INIT);
		
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		reqTask.setIsShowProgressUI(true);
		reqTask.execute(reqTaskParam);
	}
	
	@Override
	public void requestWeizhangSearch(RequestWeiZhangParam weizhangParam) {
		REQWeiZhangSearch search = new REQWeiZhangSearch();
		RequestTaskParam reqTaskParam = search.get(weizhangParam);
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler());
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		reqTaskParam.getRequestParam().setmRequestID(REQ_CODE_WEIZHANG_SEARCH);
		
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		// Like restriction info, the violation search runs without a progress dialog.
		reqTask.setIsShowProgressUI(false);
		reqTask.execute(reqTaskParam);
	}

	@Override
	public void requestSiteInterface(RequestSiteInterfaceParam param) {
		REQSiteInterface siteinterface = new REQSiteInterface();
		RequestTaskParam reqTaskParam = siteinterface.get(param);
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler());
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		reqTaskParam.getRequestParam().setmRequestID(REQ_CODE_SITE_INTERFACE);
		
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		reqTask.setIsShowProgressUI(true);
		reqTask.execute(reqTaskParam);
	}

	@Override
	public void requestWlistInterface(RequestWlistInterfaceParam param) {
		REQWlistInterface wlistinterface = new REQWlistInterface();
		RequestTaskParam reqTaskParam = wlistinterface.get(param);
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler());
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		reqTaskParam.getRequestParam().setmRequestID(REQ_CODE_Wlist_INTERFACE);
		
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		// The favourites list loads quietly with no dialog.
		reqTask.setIsShowProgressUI(false);
		reqTask.execute(reqTaskParam);
	}

	@Override
	public void requestWeatherCity(RequestWeatherCityParam param) {
		REQWeatherCity weathercity = new REQWeatherCity();
		RequestTaskParam reqTaskParam = weathercity.get(param);
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler());
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		reqTaskParam.getRequestParam().setmRequestID(REQ_CODE_WEATHER_CITY);
		
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		reqTask.setIsShowProgressUI(true);
		reqTask.execute(reqTaskParam);		
	}

	@Override
	public void requestWeatherCounty() {
		// The country lookup takes no parameters and is reported under code 60001.
		REQWeatherCountry weathercountry = new REQWeatherCountry();
		RequestTaskParam reqTaskParam = weathercountry.get();
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler());
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		reqTaskParam.getRequestParam().setmRequestID(REQ_CODE_WEATHER_COUNTRY);
		
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		reqTask.setIsShowProgressUI(true);
		reqTask.execute(reqTaskParam);		
	}

	@Override
	public void requestWeatherProvince(RequestWeatherProvinceParam param) {
		REQWeatherProvince weatherprovince = new REQWeatherProvince();
		RequestTaskParam reqTaskParam = weatherprovince.get(param);
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler());
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		reqTaskParam.getRequestParam().setmRequestID(REQ_CODE_WEATHER_PROVINCE);
		
		// The province query shows the dialog like the other region lookups and is reported under
		// code 60002.
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		reqTask.setIsShowProgressUI(true);
		reqTask.execute(reqTaskParam);
	}

}
