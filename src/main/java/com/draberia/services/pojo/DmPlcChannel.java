/*
 * Holds one channel record as five strings. Each starts as an empty string rather than null, so
 * reading a field that was never set gives an empty value instead of throwing.
 */
package com.draberia.services.pojo;

public class DmPlcChannel {

	/**行业*/
	public String busiessNature = "";
	/**经办人*/
	public String agentName = "";
	/**员工号*/
	public String permitNo = "";
	
	/**
	 * payMode and payAgentName also default to an empty string, so an absent value and an empty
	 * one look the same to callers.
	 */
	public String payMode = "";
	
	public String payAgentName = "";
	
	public String getBusiessNature() {
		return busiessNature;
	}
	public void setBusiessNature(String busiessNature) {
		this.busiessNature = busiessNature;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getPermitNo() {
		return permitNo;
	}
	public void setPermitNo(String permitNo) {
		this.permitNo = permitNo;
	}
	public String getPayMode() {
		return payMode;
	}
	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}
	public String getPayAgentName() {
		return payAgentName;
	}
	public void setPayAgentName(String payAgentName) {
		this.payAgentName = payAgentName;
	}
	
}
