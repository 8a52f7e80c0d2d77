/*
 * Groups loss amounts as strings: three component amounts plus sumLossFee for the total. Nothing
 * here computes that total from the parts or checks that it matches them.
 */
package com.draberia.services.pojo;

public class LossAmount {
	/**
	 * Each amount is null until set and is stored as text, so it must be parsed before use.
	 */
	public String strVAAmount;
	public String strVVAmount;
	public String strOtherAmount;
	/**
	 * 估损合计
	 */
	public String sumLossFee;
	
	public String getStrVAAmount() {
		return strVAAmount;
	}
	public void setStrVAAmount(String strVAAmount) {
		this.strVAAmount = strVAAmount;
	}
	public String getStrVVAmount() {
		return strVVAmount;
	}
	public void setStrVVAmount(String strVVAmount) {
		this.strVVAmount = strVVAmount;
	}
	public String getStrOtherAmount() {
		return strOtherAmount;
	}
	public void setStrOtherAmount(String strOtherAmount) {
		this.strOtherAmount = strOtherAmount;
	}
	public String getSumLossFee() {
		return sumLossFee;
	}
	public void setSumLossFee(String sumLossFee) {
		this.sumLossFee = sumLossFee;
	}
	
}
