/*
 * Carries a loss-assessment detail response: header codes, the page title to show and the customer
 * report record.
 */
package com.draberia.services.response;

import com.draberia.services.pojo.CustRegistInfo;

public class ResponseLossAssessmentDetail {

	public String reqCode;//(请求码)
	public String rspCode;//(响应码)成功：0000，其他为失败
	public String rspDesc;//(响应码描述)
	public String title;// （页面显示title）
	public CustRegistInfo custRegistInfo;// （客户报案信息查询）
	public ResponseLossAssessmentDetail(){}
}
