/*
 * Carries the claim-progress answer: the request and response codes with their description, and
 * the time of each claim step in claimNodeTimes.
 */
package com.draberia.services.response;

import com.draberia.services.pojo.ClaimNodeTimes;

/**
 *  数据传输实体类（理赔进度）
 *
 */
public class ResponseClaimProgress {

	public String reqCode;//请求码
	public String rspCode;//响应码
	public String rspDesc;//响应码描述
	public ClaimNodeTimes claimNodeTimes;//理赔各环节时间
	
	public ResponseClaimProgress(){}

	public ClaimNodeTimes getClaimNodeTimes() {
		return claimNodeTimes;
	}

	public void setClaimNodeTimes(ClaimNodeTimes claimNodeTimes) {
		this.claimNodeTimes = claimNodeTimes;
	}
}
