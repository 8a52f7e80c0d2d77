/*
 * Request bean with license, identity type and name, and phone fields, all null until set; the
 * constructor fixes the inherited reqCode for this call.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestForgetPw extends CommonRequestBean {
	
	public String licenseNo;
	public String identifyType;
	public String identifyName;
	public String phone;
	
	
    public RequestForgetPw() {
    	reqCode = "ZSRB_00005";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
