package com.draberia.services.pojo;

/**
 * Despite the List name, it holds one rate and one condition, not an array.
 */
public class IappKhzzccProfitdetailList {
	/**
	 * 返回值	 ||	iappKhzzcc_profitdetail	||是否盈利	
	 */
	public  String profitrate ;
	/**
	 * 返回值	 ||	profitcondition	||盈利详情	
	 */
	public String condition ;
}
