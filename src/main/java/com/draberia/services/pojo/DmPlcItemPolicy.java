package com.draberia.services.pojo;

/**
 * One coverage item (险别) of a policy, all values kept as the server's text.
 */
public class DmPlcItemPolicy {
	/**
	 * 险别代码 (050100 is the compulsory traffic insurance)
	 */
	public String kindCode;
	/**
	 * 险别名称
	 */
	public String kindName;
	/**
	 * 保险金额
	 */
	public String amount;
	/**
	 * 标准保费
	 */
	public String benchMarkPremium;
	/**
	 * 浮动比率
	 */
	public String adjustRate;
	/**
	 * 实收保费
	 */
	public String preMium;
	/**
	 * 费率
	 */
	public String rate;
	/**
	 * 盈利详情
	 */
	public IappKhzzccProfitdetailList iappKhzzccProfitdetailList;
}
