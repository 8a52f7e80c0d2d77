/*
 * Holds one endorsement's fields as strings that start empty rather than null, with a getter and a
 * setter per field.
 */
package com.draberia.services.pojo;

//批单
public class DmPlcEndorse {
  public String endorDate = "";
  public String endorseNo = "";
  public String endorseText = "";
  public String endorseType = "";
  public String insuredName = "";
  /**
   * sumPremium is a separate field from sumAmount; setting one leaves the other at its own value.
   */
  public String sumPremium = "";
  public String validDate = "";
  public String getEndorDate() {
	return endorDate;
}
public void setEndorDate(String endorDate) {
	this.endorDate = endorDate;
}
public String getEndorseNo() {
	return endorseNo;
}
public void setEndorseNo(String endorseNo) {
	this.endorseNo = endorseNo;
}
public String getEndorseText() {
	return endorseText;
}
public void setEndorseText(String endorseText) {
	this.endorseText = endorseText;
}
public String getEndorseType() {
	return endorseType;
}
public void setEndorseType(String endorseType) {
	this.endorseType = endorseType;
}
public String getInsuredName() {
	return insuredName;
}
public void setInsuredName(String insuredName) {
	this.insuredName = insuredName;
}
public String getSumPremium() {
	return sumPremium;
}
public void setSumPremium(String sumPremium) {
	this.sumPremium = sumPremium;
}
public String getValidDate() {
	return validDate;
}
public void setValidDate(String validDate) {
	this.validDate = validDate;
}
public String getSumAmount() {
	return sumAmount;
}
public void setSumAmount(String sumAmount) {
	this.sumAmount = sumAmount;
}
/**
 * Declared after its accessors but still initialised at construction like the fields above, since
 * a field's position in the class body does not limit its use by methods.
 */
public String sumAmount = "";
}
