package com.draberia.services.response;

import com.draberia.services.pojo.BankList;

/**
 *  数据传输实体类（设置银行账号）
 *
 */
public class ResponseSetAccount {
	
    /**
     * Bank account response. bankList holds the bank list, and the other fields describe one
     * account and its holder's identity.
     */
    public String reqCode;//请求码
    public String rspCode;//响应码
    public String rspDesc;//响应码描述
    public String name;//用户名称
	public String banksCard;//银行卡号
    public String bankCode;//银行代码
    public String openBankCode;//开户行网点代码
	public String openBankName;//开户支行名称
	public String province;//省
	public String city;//市
	public String areaCode;// （区县编码）
	public String registNo;//报案号 
	public String identifyType;// （证件类型）
	public String identifyCode;// （证件号）
	public BankList bankList;//银行列表
	
	public ResponseSetAccount(){}
}
