package com.draberia.services.pojo;

/**
 * One document of the material collection; status "1" means it has been received.
 */
public class TrafficAccident {
	/**
	 * 单证名称
	 */
	public String name;
	/**
	 * 收集状态
	 */
	public String status;
}
