/*
 * Sends resolveToString, which serves as both the method name and the request code. The caller's
 * resolveToString text goes directly under the parameter name str rather than inside a req object.
 * getReturning accepts a primitive reply for any method name and stores its text in
 * resolveToStringReturn. A SOAP object reply is parsed by reflection only when the name matches,
 * and any other reply gives null.
 */
package com.draberia.webservice;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class REQSiteInterface extends MDSPInterface implements HandleReturning{
	public static final String REQ_CODE = "resolveToString";
	
	public REQSiteInterface() {
		super();
	}
	
	public RequestTaskParam get(RequestSiteInterfaceParam param) {
		RequestTaskParam reqTaskParm = getTaskParam(REQ_CODE,REQ_CODE);//方法名和服务代码一样
		reqTaskParm.mRequestMethodInterface = new DefaultRequestMethod();
		reqTaskParm.mRequestMethodInterface.setHandleReturning(this);//设置解析方式
		HashMap<String, Object> reqMap = reqTaskParm.getRequestParam().getParams();
		reqMap.put("str", param.resolveToString);
		return reqTaskParm;
	}

	@Override
	public ReturningBean getReturning(Object obj, String methodName) {
		ReturningBean retBean = null;
		if (obj instanceof SoapPrimitive) {//结果为基本属性
			retBean = new ReturningSiteInterface();
			((ReturningSiteInterface) retBean).resolveToStringReturn = ((SoapPrimitive) obj).toString();
		}else if (obj instanceof SoapObject) {//不是基本属性
			if (methodName != null && REQ_CODE.equals(methodName)) {
				//请求代码一致的时候
				retBean = new ReturningSiteInterface();
				parserReturning(retBean, (SoapObject)obj);
			}
		}

		return retBean;
	}

}
