/*
 * Holds a claim-query response: header codes, policy and vehicle fields, and a list of customer
 * report records. getDatas turns that list into a table with one row per field, in keys order, and
 * one column per record. The table is built on the first call and cached, so later changes to the
 * list do not show up in it.
 */
package com.draberia.services.response;

import com.draberia.services.pojo.CustomerRegistInfoList;

public class ResponseClaim {

	private CustomerRegistInfoList customerRegistInfoList;
	public String reqCode;
	public String rspCode;
	public String rspDesc;
	public String insuredName;
	public String licenseNo;
	public String carKindName;
	public String policyName;
	public String policyNo;
	/**
	 * Field names in the same order that getDatas reads them from each record, so row k of the
	 * table holds the values of keys[k].
	 */
	public static final String[]  keys=new String[]{"RegistNo","ReportDate","ReportHour","DamageAddress", 
		 "ReportorName","LlinkerName","DriverName","DamageName","CurrWorkNode",
		 "ClaimProgress","PayAmount","Remark","IinsurancedDate",
		 "InsurancedTime","ErrorString"};;
	/**
	 * Cached field-major table. It stays null until getDatas first runs, and
	 * setCustomerRegistInfoList does not reset it.
	 */
	public String[][]customerRegistInfoListData;
	
	
	/**
	 * 获取接口响应数据
	 * @return
	 */
	public String[][] getDatas(){
		// The table is built only once. customerRegistInfoList must be set by then, because a null
		// list throws NullPointerException here.
		if(customerRegistInfoListData==null){
			// The first pass is record-major, with one row per record and keys.length columns.
			String[][]  datas=new String[this.customerRegistInfoList.getCustomerRegistInfo().length][keys.length];
			for (int i = 0; i < this.customerRegistInfoList.getCustomerRegistInfo().length; i++) {
				String[]  data=new String[]{
						customerRegistInfoList.getCustomerRegistInfo()[i].registNo ,
						customerRegistInfoList.getCustomerRegistInfo()[i].reportDate,
						customerRegistInfoList.getCustomerRegistInfo()[i].reportHour,
						customerRegistInfoList.getCustomerRegistInfo()[i].damageAddress,
						customerRegistInfoList.getCustomerRegistInfo()[i].reportorName,
						customerRegistInfoList.getCustomerRegistInfo()[i].llinkerName,
						customerRegistInfoList.getCustomerRegistInfo()[i].driverName,
						customerRegistInfoList.getCustomerRegistInfo()[i].damageName,
						customerRegistInfoList.getCustomerRegistInfo()[i].currWorkNode,
						customerRegistInfoList.getCustomerRegistInfo()[i].claimProgress,
						customerRegistInfoList.getCustomerRegistInfo()[i].payAmount,
						customerRegistInfoList.getCustomerRegistInfo()[i].remark,
						customerRegistInfoList.getCustomerRegistInfo()[i].iinsurancedDate,
						customerRegistInfoList.getCustomerRegistInfo()[i].insurancedTime,
						customerRegistInfoList.getCustomerRegistInfo()[i].errorString };
				datas[i]=data;
			}
			// Transposes the table: 3 records give datas as 3x15 and datas_ as 15x3, so
			// datas_[k][j] is field k of record j.
			String[][]  datas_=new String[keys.length][this.customerRegistInfoList.getCustomerRegistInfo().length];
			for (int j = 0; j < datas.length; j++) {
				// With zero records the outer loop never runs, so datas[0] is never read, and the
				// result is 15 empty rows.
				for(int k=0;k<datas[0].length;k++){
					datas_[k][j]=datas[j][k];
				}
			}
			this.customerRegistInfoListData=datas_;
		}
		
		return customerRegistInfoListData;
	}
	public String getReqCode() {
		return reqCode;
	}
	public void setReqCode(String reqCode) {
		this.reqCode = reqCode;
	}
	public String getRspCode() {
		return rspCode;
	}
	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}
	public String getRspDesc() {
		return rspDesc;
	}
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}
	public String getInsuredName() {
		return insuredName;
	}
	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}
	public String getLicenseNo() {
		return licenseNo;
	}
	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}
	public String getCarKindName() {
		return carKindName;
	}
	public void setCarKindName(String carKindName) {
		this.carKindName = carKindName;
	}
	public String getPolicyName() {
		return policyName;
	}
	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}
	public String getPolicyNo() {
		return policyNo;
	}
	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}
	public CustomerRegistInfoList getCustomerRegistInfoList() {
		return customerRegistInfoList;
	}
	public void setCustomerRegistInfoList(
			CustomerRegistInfoList customerRegistInfoList) {
		this.customerRegistInfoList = customerRegistInfoList;
	}
	
}
