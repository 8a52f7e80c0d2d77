/*
 * Base for the request classes. getTaskParam assembles a RequestTaskParam holding a
 * DefaultRequestParam with the current GlobalData.ServerUrl, the namespace, the method name, the
 * request code and an empty parameter map. parserReturning fills a result bean from a SOAP reply
 * by reflection. Subclasses then attach a request method and a parse handler and add their own
 * entries to that map.
 */
package com.draberia.webservice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public abstract class MDSPInterface {

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Static, so setNameSpace changes the namespace for every instance and for every request built
	 * afterwards.
	 */
	public static String NAME_SPACE = "http://server.webservice.service.mdsp.draberia.com";
	
	public void parserReturning(ReturningInterface retBean,SoapObject soap){
		
		ReflectInterface reflInterface = new ReflectUtil();
		PaserSoapObjectUtil.parserSoapObject(retBean, soap, reflInterface);
	}
	
	public String getNameSpace(){
		return NAME_SPACE;
	}
	public void setNameSpace(String namespace){
		NAME_SPACE = namespace;
	}
	
	/**
	 * 获取当前系统时间
	 * @return 当前系统时间
	 */
	public String getCurReqTime(){
		Date date = new Date();
		String curReqTime = dateFormat.format(date);
		return curReqTime;
	}
	
	/**
	 * 获取RequestTaskParam，
	 * 其中，RequestTaskParm已经包含requestParam，但是requestMethod和handleReturning需要单独设置
	 * 
	 * @param reqCode 请求代码
	 * @param methodName 请求代码。一般与reqCode相同
	 * @return 初始化了url、namespace、method、reqCode和params的RequestTaskParam
	 */
	public RequestTaskParam getTaskParam(String reqCode,String methodName){
		RequestTaskParam reqTaskParm = new RequestTaskParam();
		RequestParamAbs requestParma = new DefaultRequestParam();
		reqTaskParm.mRequestParam = requestParma;
		requestParma.setmUrl(GlobalData.ServerUrl);//服务器的url
		requestParma.setmNamespace(getNameSpace());
		requestParma.setmMethod(methodName);
		requestParma.setmReqCode(reqCode);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		requestParma.setmParams(hashMap);
		return reqTaskParm;
	}
}
