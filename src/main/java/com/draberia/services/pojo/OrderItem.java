package com.draberia.services.pojo;

/**
 * One stage of an order; every field is a string and starts null.
 */
public class OrderItem {
	// 阶段
	public String stage;
	// 到达时间
	public String stagetime;
	// 详情
	public String desc;
	// 监护人电话 
	public String phone;
	// 用车地点
	public String address;
}
