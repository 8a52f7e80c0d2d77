/*
 * Carries a telephone-sales order query response: header codes and the matching order list.
 */
package com.draberia.services.response;

import com.draberia.services.pojo.OrderList;

public class ResponseTelSaleQuery {

	public String reqCode;//(请求码)
	public String rspCode;//(响应码)成功：0000，其他为失败
	public String rspDesc;//(响应码描述)
	public OrderList orderList;// (订单信息)
	
	
	public ResponseTelSaleQuery(){}
}
