/*
 * Registration request bean with license, registration type, policy, identity, phone, password and
 * recomKey fields, all null until assigned; the constructor sets the inherited reqCode that
 * identifies this call.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestRegister extends CommonRequestBean {
	
	public String licenseNo;
	public String registType;
	public String policyNo;
	public String identifyType;
	public String identifyName;
	public String phone;
	public String passWord;
	//推荐人key
	public String recomKey ;
	
	
    public RequestRegister() {
    	reqCode = "ZSRB_00002";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
