/*
 * Holds Order entries in a public list that starts empty rather than null.
 */
package com.draberia.services.pojo;

import java.util.ArrayList;

public class OrderList {
	public ArrayList<Order> order = new ArrayList<Order>();

}
