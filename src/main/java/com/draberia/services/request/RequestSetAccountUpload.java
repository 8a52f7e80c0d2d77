/*
 * Request bean for account details tied to a registNo: holder name, identity code and type, card
 * number, bank and opening-bank codes and names, region fields, input type and upload flag. All
 * are null until assigned; the constructor sets reqCode.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestSetAccountUpload extends CommonRequestBean {
	
	public String registNo;
	public String identifyCode;
	public String banksCard;
	public String name;
	public String bankCode;
	public String bankName;
	public String inputType;
	public String identifyType;
	public String uploadFlag;
	public String province;
	public String city ;
	public String openBankCode ;
	public String openBankName ;
	
	
	
	public String areaCode;
	
	
    public RequestSetAccountUpload() {
    	reqCode = "REQ_00014";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
