package com.draberia.services.response;

/**
 *  数据传输实体类（续保车辆信息查询）
 *
 */
public class ResponseRenewalRegInfo {

	/**
	 * Renewal vehicle lookup response. All values, including endDate, are kept as plain strings.
	 */
	public String reqCode;//请求码
	public String rspCode;//响应码
	public String rspDesc;//响应码描述
	public String identifyName;//用户名称
	public String identifyType;//证件类型
	public String phone;//手机号
	public String policyNo;//保单号
	public String endDate;//原保单结束日期
	public String licenseNo;//车牌号
}
