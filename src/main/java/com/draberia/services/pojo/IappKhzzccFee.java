/*
 * Holds one premium fee record as strings. The three amount fields start at "0.00" and the date
 * and pay mode start empty, so unset values still read as a number or a blank.
 */
package com.draberia.services.pojo;

//保费信息
public class IappKhzzccFee {
	
    public String deskDate = "";
    /**
     * Amounts are stored as text, so arithmetic needs parsing; the default "0.00" parses to zero.
     */
    public String paidSum = "0.00";
    public String payableSum = "0.00";
    public String sumPremium = "0.00";
    public String payMode = "";
    

	public String getDeskDate() {
		return deskDate;
	}
	public void setDeskDate(String deskDate) {
		this.deskDate = deskDate;
	}
	public String getPaidSum() {
		return paidSum;
	}
	public void setPaidSum(String paidSum) {
		this.paidSum = paidSum;
	}
	public String getPayableSum() {
		return payableSum;
	}
	public void setPayableSum(String payableSum) {
		this.payableSum = payableSum;
	}
	public String getSumPremium() {
		return sumPremium;
	}
	public void setSumPremium(String sumPremium) {
		this.sumPremium = sumPremium;
	}
	public String getPayMode() {
		return payMode;
	}
	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}
}
