/*
 * Keeps a private PayInfo array that is reachable only through getPayInfo and setPayInfo.
 */
package com.draberia.services.pojo;

public class PayInfoList {

	private PayInfo[] payInfo;

	public PayInfo[] getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PayInfo[] payInfo) {
		this.payInfo = payInfo;
	}
	
}
