/*
 * Builds the REQRestrictInfo request and turns its reply into a ReturningRestrictInfo. get
 * registers this instance as the reply handler and puts one req object, with no fields set here,
 * into the parameter map. getReturning parses only a SOAP object reply whose method name equals
 * REQ_CODE. A primitive reply, a null reply or a different method name makes it return null.
 */
package com.draberia.webservice;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class REQRestrictInfo extends MDSPInterface implements HandleReturning{
	public static final String REQ_CODE = "REQRestrictInfo";
	
	public REQRestrictInfo() {
		super();
	}
	
	public RequestTaskParam get(RequestRestrictInfoParam restrictparam) {
		RequestTaskParam reqTaskParm = getTaskParam(REQ_CODE,REQ_CODE);//方法名和服务代码一样
		reqTaskParm.mRequestMethodInterface = new DefaultRequestMethod();
		reqTaskParm.mRequestMethodInterface.setHandleReturning(this);//设置解析方式
		HashMap<String, Object> reqMap = reqTaskParm.getRequestParam().getParams();
		RequestObject reqObject = new DefaultRequestObject("req");
		//添加 输入参数
		reqMap.put("req", reqObject);
		return reqTaskParm;
	}

	@Override
	public ReturningBean getReturning(Object obj, String methodName) {
		ReturningBean retBean = null;
		if (obj instanceof SoapPrimitive) {
			//结果为基本属性

		}else if (obj instanceof SoapObject) {//不是基本属性
			if (methodName != null && REQ_CODE.equals(methodName)) {
				//请求代码一致的时候
				retBean = new ReturningRestrictInfo();
				parserReturning(retBean, (SoapObject)obj);
			}
		}

		return retBean;
	}
}
