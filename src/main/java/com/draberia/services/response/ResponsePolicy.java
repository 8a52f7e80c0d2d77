/*
 * Carries the answer to a policy query: request and response codes, their description, and the
 * underwriting details in a field named like its own type, chenbaoQueryDtos.
 */
package com.draberia.services.response;

import com.draberia.services.pojo.chenbaoQueryDtos;

/**
 *  数据传输实体类（保单查询）
 *
 */
public class ResponsePolicy {

	public String reqCode;//请求码
	public String rspCode;//响应码
	public String rspDesc;//响应码描述
	public chenbaoQueryDtos chenbaoQueryDtos;//承保信息
	
	public ResponsePolicy(){}

	public chenbaoQueryDtos getChenbaoQueryDtos() {
		return chenbaoQueryDtos;
	}

	public void setChenbaoQueryDtos(chenbaoQueryDtos chenbaoQueryDtos) {
		this.chenbaoQueryDtos = chenbaoQueryDtos;
	}
}
