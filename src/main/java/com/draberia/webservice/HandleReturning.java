package com.draberia.webservice;

/**
 * 为Returning实例提供数据
 */
public interface HandleReturning {
	
	/**
	 * 解析返回来的SoapObject，获得返回值对应的ReturningBean对象
	 * @param returningObject 返回的SoapObject
	 * @param methodName 请求代码
	 */
	ReturningBean getReturning(Object returningObject,String methodName);
}
