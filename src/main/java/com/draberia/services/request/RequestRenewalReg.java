/*
 * Request bean with license, registType, policy, identity type and name, and phone fields, each
 * null until assigned; the constructor sets the inherited reqCode for this call.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestRenewalReg extends CommonRequestBean {
	
	public String licenseNo;
	public String registType;
	public String policyNo;
	public String identifyType;
	public String identifyName;
	public String phone;
	
	
    public RequestRenewalReg() {
    	reqCode = "ZSRB_00004";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
