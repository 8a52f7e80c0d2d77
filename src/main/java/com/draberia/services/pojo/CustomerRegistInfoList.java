/*
 * Wraps a CustomerRegistInfo array, null until set; the getter hands out that same array, not a
 * copy.
 */
package com.draberia.services.pojo;

public class CustomerRegistInfoList {
	public CustomerRegistInfo[] customerRegistInfo ;

	public CustomerRegistInfo[] getCustomerRegistInfo() {
		return customerRegistInfo;
	}

	public void setCustomerRegistInfo(CustomerRegistInfo[] customerRegistInfo) {
		this.customerRegistInfo = customerRegistInfo;
	}
	
}
