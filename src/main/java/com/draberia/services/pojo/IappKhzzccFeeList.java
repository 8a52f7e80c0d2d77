/*
 * Wraps an IappKhzzccFee array, which stays null until setIappKhzzccFee is called.
 */
package com.draberia.services.pojo;

public class IappKhzzccFeeList {
	
	public IappKhzzccFee[] iappKhzzccFee;

	public IappKhzzccFee[] getIappKhzzccFee() {
		return iappKhzzccFee;
	}

	public void setIappKhzzccFee(IappKhzzccFee[] iappKhzzccFee) {
		this.iappKhzzccFee = iappKhzzccFee;
	}

}
