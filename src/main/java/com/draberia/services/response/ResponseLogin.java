package com.draberia.services.response;

/**
 * Login response. warmFlag is kept as the string "Y" or "N", not a boolean.
 */
public class ResponseLogin {

	public String reqCode;//(请求码)
	public String rspCode;//(报文头) 0000-成功，其他为失败
	public String rspDesc;//(响应码描述)
	public String userName;//用户名
	public String warmFlag;// （提醒标志）Y-提示，N-不提示
	
	public ResponseLogin(){}
	
}
