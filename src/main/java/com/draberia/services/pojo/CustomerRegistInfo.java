/*
 * Carries one reported case as strings: case number, report date and hour, place, people named,
 * cause, current node, progress, paid amount, remark, insured and period details, and errorString
 * for an error description. Every field starts null, and each has one getter and one setter that
 * read or replace it directly.
 */
package com.draberia.services.pojo;

public class CustomerRegistInfo {
	/**
	 * 报案号
	 */
	public String registNo ;
	
	/**
	 * 报案日期
	 */
	public String reportDate ;
	/**
	 * 报案时分
	 */
	public String reportHour ; 
	/**
	 * 出险地点
	 */
	public String damageAddress ;
	/**
	 * 报案人
	 */
	public String reportorName ;
	/**
	 * 联系人
	 */
	public String llinkerName ;
	/**
	 * 驾驶人
	 */
	public String driverName ;
	/**
	 * 出险原因
	 */
	public String damageName ;
	/**
	 * 当前节点
	 */
	public String currWorkNode ;
	/**
	 * 理赔进度
	 */
	public String claimProgress ;
	/**
	 * 赔付金额
	 */
	public String payAmount ;
	/**
	 * 备注
	 */
	public String remark ;
	/**
	 * 被保人
	 */
	public String iinsurancedDate ;
	/**
	 * 保险期间
	 */
	public String insurancedTime ;
	
	/**
	 * 错误信息描述
	 */
	public String errorString;
	public String getRegistNo() {
		return registNo;
	}
	public void setRegistNo(String registNo) {
		this.registNo = registNo;
	}
	/**
	 * Date and hour are separate fields, so a complete report time needs both getReportDate and
	 * getReportHour.
	 */
	public String getReportDate() {
		return reportDate;
	}
	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}
	public String getReportHour() {
		return reportHour;
	}
	public void setReportHour(String reportHour) {
		this.reportHour = reportHour;
	}
	public String getDamageAddress() {
		return damageAddress;
	}
	public void setDamageAddress(String damageAddress) {
		this.damageAddress = damageAddress;
	}
	public String getReportorName() {
		return reportorName;
	}
	public void setReportorName(String reportorName) {
		this.reportorName = reportorName;
	}
	/**
	 * The accessor names keep the field's spelling, getLlinkerName and setLlinkerName, so lookups
	 * by name must match it.
	 */
	public String getLlinkerName() {
		return llinkerName;
	}
	public void setLlinkerName(String llinkerName) {
		this.llinkerName = llinkerName;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getDamageName() {
		return damageName;
	}
	public void setDamageName(String damageName) {
		this.damageName = damageName;
	}
	public String getCurrWorkNode() {
		return currWorkNode;
	}
	public void setCurrWorkNode(String currWorkNode) {
		this.currWorkNode = currWorkNode;
	}
	public String getClaimProgress() {
		return claimProgress;
	}
	public void setClaimProgress(String claimProgress) {
		this.claimProgress = claimProgress;
	}
	/**
	 * The amount is text; callers must handle null and parse it before any arithmetic.
	 */
	public String getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * The accessors keep the iinsurancedDate spelling: getIinsurancedDate and setIinsurancedDate.
	 */
	public String getIinsurancedDate() {
		return iinsurancedDate;
	}
	public void setIinsurancedDate(String iinsurancedDate) {
		this.iinsurancedDate = iinsurancedDate;
	}
	public String getInsurancedTime() {
		return insurancedTime;
	}
	public void setInsurancedTime(String insurancedTime) {
		this.insurancedTime = insurancedTime;
	}
	/**
	 * Null unless a caller sets it; no other field here marks an error, so this string is the only
	 * in-object failure signal.
	 */
	public String getErrorString() {
		return errorString;
	}
	public void setErrorString(String errorString) {
		this.errorString = errorString;
	}
}
