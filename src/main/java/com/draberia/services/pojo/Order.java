/*
 * Holds an application number and date, with an order item list that is created empty.
 */
package com.draberia.services.pojo;

import java.util.ArrayList;

public class Order {
	/***
	 * 申请号
	 */
	public String applno;
	// 申请时间
	public String appldate;
	public ArrayList<OrderItem> orderItemList = new ArrayList<OrderItem>();
}
