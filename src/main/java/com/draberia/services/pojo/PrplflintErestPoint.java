package com.draberia.services.pojo;

/**
 * One point of interest (outlet, repair shop) returned by the nearby searches.
 */
public class PrplflintErestPoint {
	/**
	 * 编号（修理厂），路线查询时发送
	 */
	public String id;
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 距离（米）
	 */
	public String distance;
	/**
	 * 地址
	 */
	public String address;
	/**
	 * 联系电话
	 */
	public String linkerTele;
	/**
	 * 简介
	 */
	public String introduction;
	/**
	 * 营业时间
	 */
	public String optionTime;
	/**
	 * 坐标，"纬度~经度"
	 */
	public String lat;
}
