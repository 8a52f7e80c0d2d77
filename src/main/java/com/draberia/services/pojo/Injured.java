/*
 * Describes one injured person with four string fields, each null until set, with a getter and a
 * setter for each field.
 */
package com.draberia.services.pojo;

public class Injured {

	public String injuredPersonName;//--受伤人
	public String injuredDetail;//--受伤详情
	public String injuredParts;//--受伤部位
	/**
	 * Holds an amount as text, so callers must handle null and parse it before any arithmetic.
	 */
	public String injuredValues;//--估损金额
	
	
	public String getInjuredPersonName() {
		return injuredPersonName;
	}
	public void setInjuredPersonName(String injuredPersonName) {
		this.injuredPersonName = injuredPersonName;
	}
	public String getInjuredDetail() {
		return injuredDetail;
	}
	public void setInjuredDetail(String injuredDetail) {
		this.injuredDetail = injuredDetail;
	}
	public String getInjuredParts() {
		return injuredParts;
	}
	public void setInjuredParts(String injuredParts) {
		this.injuredParts = injuredParts;
	}
	public String getInjuredValues() {
		return injuredValues;
	}
	public void setInjuredValues(String injuredValues) {
		this.injuredValues = injuredValues;
	}
}
