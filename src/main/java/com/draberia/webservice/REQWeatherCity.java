/*
 * Requests REQGetCity, sending the caller's provinceId inside a req object, and registers this
 * instance to parse the reply. The method name sent and the one checked in getReturning are both
 * REQ_CODE. A reply tagged with any other name, or a primitive reply, yields null. A matching SOAP
 * object is parsed into a ReturningWeatherCity.
 */
package com.draberia.webservice;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class REQWeatherCity extends MDSPInterface implements HandleReturning{
	public static final String REQ_CODE = "REQGetCity";
	
	public REQWeatherCity() {
		super();
	}
	
	public RequestTaskParam get(RequestWeatherCityParam param) {
		RequestTaskParam reqTaskParm = getTaskParam(REQ_CODE,REQ_CODE);//方法名和服务代码一样
		reqTaskParm.mRequestMethodInterface = new DefaultRequestMethod();
		reqTaskParm.mRequestMethodInterface.setHandleReturning(this);//设置解析方式
		HashMap<String, Object> reqMap = reqTaskParm.getRequestParam().getParams();
		RequestObject reqObject = new DefaultRequestObject("req");
		HashMap<String, Object> paramMap = reqObject.getHashMap();
		paramMap.put("provinceId", param.provinceId);
		//添加 输入参数
		reqMap.put("req", reqObject);
		return reqTaskParm;
	}

	@Override
	public ReturningBean getReturning(Object obj, String methodName) {
		ReturningBean retBean = null;
		if (obj instanceof SoapPrimitive) {
			//结果为基本属性
		}else 
			if (obj instanceof SoapObject) {//不是基本属性

				if (methodName != null && REQ_CODE.equals(methodName)) {
					//请求代码一致的时候
					retBean = new ReturningWeatherCity();
					parserReturning(retBean, (SoapObject)obj);
				}
			}

		return retBean;
	}

}
