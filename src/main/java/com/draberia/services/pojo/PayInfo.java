package com.draberia.services.pojo;

/**
 * One payment of a claim.
 */
public class PayInfo {
	/**
	 * 支付时间
	 */
	public String payTime;
	/**
	 * 支付方式
	 */
	public String payWay;
	/**
	 * 支付金额
	 */
	public String payMoney;
	/**
	 * 领款人
	 */
	public String payObject;
	/**
	 * 计算书号
	 */
	public String computerSignal;
	/**
	 * 赔案号
	 */
	public String caseNo;
}
