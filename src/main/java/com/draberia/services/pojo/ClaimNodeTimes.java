/*
 * Holds the status of one claim: estimated start and end times for each handling stage, amounts,
 * cause and payee details, all as strings, plus nested objects for loss amounts, payments, parts,
 * repair shops, injured persons, property losses and traffic accidents. Every field starts null,
 * so callers must check before use. Most fields are public and also have accessors; lossAmount,
 * payInfoList, propLossList and trafficAccidentList are private and reachable only through their
 * getters and setters.
 */
package com.draberia.services.pojo;

public class ClaimNodeTimes {
	
	/**
	 * Its accessors are getpSumAmount and setpSumAmount, keeping the lowercase p, so any code that
	 * looks up this property by accessor name must match that spelling.
	 */
	public String pSumAmount;
	
	public String payeeInfo;
	
	public String insurancedSituation;
	/**
	 * 报案开始预估时间
	 */
	public String registStarttime;
	/**
	 * 报案结束预估时间
	 */
	public String registEndtime;
	/**
	 * 查勘定损开始预估时间
	 */
	public String checkStarttime;
	/**
	 * 查勘定损结束预估时间
	 */
	public String deflossEndtime;
	/**
	 * 单证收集开始预估时间
	 */
	public String doccollStarttime;
	/**
	 * 单证收集结束预估时间
	 */
	public String doccollEndtime;
	/**
	 * 责任审核开始预估时间
	 */
	public String compenStarttime;
	
	/**
	 * 审核结论
	 */
	public String responsibilities;
	
	/**
	 * Carries its own sumLossFee, separate from this class's public sumLossFee; setting one never
	 * updates the other.
	 */
	private LossAmount lossAmount;
	/**
	 * 经理审批结束预估时间
	 */
	public String undwrtEndtime;
	/**
	 * 支付结束预估时间
	 */
	public String payendtime;
	/**
	 * 损失金额
	 */
	public String sumLossFee; 
	
	/**
	 * Private, like propLossList and trafficAccidentList below; its payment entries sit in a
	 * private array read through PayInfoList.getPayInfo.
	 */
	private PayInfoList payInfoList;
	
	/**
	 * 赔款人
	 */
	public String ifpayself;
	/**
	 * 赔偿时间
	 */
	public String claimdate;
	
	/**
	 * 结案时间
	 */
	public String endcasedate;
	
	/**
	 * 出险原因
	 */
	public String demageCaseCode;
	/**
	 * 维修件状态
	 */
	public PartsList partsList;
	
	/**
	 * 维修厂信息
	 */
	public RepairList repairList;
	
	/**
	 * 受伤人信息
	 */
	public InjuredList injuredList;

	/**
	 * There is no public field access; use getPropLossList and setPropLossList, which read and
	 * replace the same reference without copying.
	 */
	private PropLossList propLossList;
	/**
	 * 交通事故
	 */
	private TrafficAccidentList trafficAccidentList;
	
	
	public String getpSumAmount() {
		return pSumAmount;
	}
	public void setpSumAmount(String pSumAmount) {
		this.pSumAmount = pSumAmount;
	}
	public String getPayeeInfo() {
		return payeeInfo;
	}
	public void setPayeeInfo(String payeeInfo) {
		this.payeeInfo = payeeInfo;
	}
	public String getInsurancedSituation() {
		return insurancedSituation;
	}

	public void setInsurancedSituation(String insurancedSituation) {
		this.insurancedSituation = insurancedSituation;
	}

	public String getRegistStarttime() {
		return registStarttime;
	}
	public void setRegistStarttime(String registStarttime) {
		this.registStarttime = registStarttime;
	}
	public String getRegistEndtime() {
		return registEndtime;
	}
	public void setRegistEndtime(String registEndtime) {
		this.registEndtime = registEndtime;
	}
	public String getCheckStarttime() {
		return checkStarttime;
	}
	public void setCheckStarttime(String checkStarttime) {
		this.checkStarttime = checkStarttime;
	}
	public String getDeflossEndtime() {
		return deflossEndtime;
	}
	public void setDeflossEndtime(String deflossEndtime) {
		this.deflossEndtime = deflossEndtime;
	}
	public String getDoccollStarttime() {
		return doccollStarttime;
	}
	public void setDoccollStarttime(String doccollStarttime) {
		this.doccollStarttime = doccollStarttime;
	}
	public String getDoccollEndtime() {
		return doccollEndtime;
	}
	public void setDoccollEndtime(String doccollEndtime) {
		this.doccollEndtime = doccollEndtime;
	}
	public String getCompenStarttime() {
		return compenStarttime;
	}
	public void setCompenStarttime(String compenStarttime) {
		this.compenStarttime = compenStarttime;
	}
	
	public String getUndwrtEndtime() {
		return undwrtEndtime;
	}
	public void setUndwrtEndtime(String undwrtEndtime) {
		this.undwrtEndtime = undwrtEndtime;
	}
	public String getPayendtime() {
		return payendtime;
	}
	public void setPayendtime(String payendtime) {
		this.payendtime = payendtime;
	}
	/**
	 * 损失金额
	 */
	public String getSumLossFee() {
		// Returns this object's own sumLossFee, not lossAmount.getSumLossFee(), so the two totals
		// can disagree when only one of them is set.
		return sumLossFee;
	}
	/**
	 * 损失金额
	 */
	public void setSumLossFee(String sumLossFee) {
		// Leaves lossAmount untouched; code that needs both totals must set each one.
		this.sumLossFee = sumLossFee;
	}
	
	public String getResponsibilities() {
		return responsibilities;
	}
	public void setResponsibilities(String responsibilities) {
		this.responsibilities = responsibilities;
	}
	public String getIfpayself() {
		return ifpayself;
	}
	public void setIfpayself(String ifpayself) {
		this.ifpayself = ifpayself;
	}
	public String getClaimdate() {
		return claimdate;
	}
	public void setClaimdate(String claimdate) {
		this.claimdate = claimdate;
	}
	public String getEndcasedate() {
		return endcasedate;
	}
	public void setEndcasedate(String endcasedate) {
		this.endcasedate = endcasedate;
	}
	public String getDemageCaseCode() {
		return demageCaseCode;
	}
	public void setDemageCaseCode(String demageCaseCode) {
		this.demageCaseCode = demageCaseCode;
	}
	public PartsList getPartsList() {
		return partsList;
	}
	public void setPartsList(PartsList partsList) {
		this.partsList = partsList;
	}
	public RepairList getRepairList() {
		return repairList;
	}
	public void setRepairList(RepairList repairList) {
		this.repairList = repairList;
	}
	/**
	 * The returned InjuredList keeps its Injured array private, so callers reach the entries
	 * through getInjured, which may return null.
	 */
	public InjuredList getInjuredList() {
		return injuredList;
	}
	public void setInjuredList(InjuredList injuredList) {
		this.injuredList = injuredList;
	}
	public PropLossList getPropLossList() {
		return propLossList;
	}
	public void setPropLossList(PropLossList propLossList) {
		this.propLossList = propLossList;
	}
	/**
	 * This getter is the only read path for the private trafficAccidentList field.
	 */
	public TrafficAccidentList getTrafficAccidentList() {
		return trafficAccidentList;
	}
	public void setTrafficAccidentList(TrafficAccidentList trafficAccidentList) {
		this.trafficAccidentList = trafficAccidentList;
	}
	public PayInfoList getPayInfoList() {
		return payInfoList;
	}
	public void setPayInfoList(PayInfoList payInfoList) {
		this.payInfoList = payInfoList;
	}
	/**
	 * Null until setLossAmount is called, since the private field has no initializer.
	 */
	public LossAmount getLossAmount() {
		return lossAmount;
	}
	public void setLossAmount(LossAmount lossAmount) {
		this.lossAmount = lossAmount;
	}
}
