/*
 * Holds OrderItem entries in a list that starts empty rather than null.
 */
package com.draberia.services.pojo;

import java.util.ArrayList;

public class OrderItemList {

	public ArrayList<OrderItem> orderitem = new ArrayList<OrderItem>();

	
}
