/*
 * Carries a server-time response: header codes and the current date-time text.
 */
package com.draberia.services.response;

public class ResponseGetServerTime {

	public String reqCode;//(请求码)
	public String rspCode;//(响应码)
	public String rspDesc;//(响应码描述)
	public String currentDateTime;//当前日期时间
	
	
	public ResponseGetServerTime(){}
}
