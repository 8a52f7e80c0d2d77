package com.draberia.services.pojo;

/**
 * Basic facts of one policy and of the insured vehicle, all as text.
 */
public class DmPlcPolicy {
	/**
	 * 保单号
	 */
	public String policyNo;
	/**
	 * 险种名称
	 */
	public String policyName;
	/**
	 * 终保日期
	 */
	public String endDate;
	/**
	 * 起保日期
	 */
	public String startDate;
	/**
	 * 保单状态
	 */
	public String policyState;
	/**
	 * 投保人
	 */
	public String appliName;
	/**
	 * 被保险人
	 */
	public String insuredName;
	/**
	 * 证件号码
	 */
	public String identifyNumber;
	/**
	 * 车牌号
	 */
	public String licenseNo;
	/**
	 * 车架号
	 */
	public String frameNo;
	/**
	 * 发动机号
	 */
	public String engineNo;
	/**
	 * 座位数
	 */
	public String seatCount;
	/**
	 * 吨位
	 */
	public String tonCount;
	/**
	 * 车辆类型
	 */
	public String carType;
	/**
	 * 使用性质
	 */
	public String userNature;
}
