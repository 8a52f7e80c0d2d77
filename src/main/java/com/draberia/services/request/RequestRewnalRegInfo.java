/*
 * Request bean with just a license number and a phone value, both null until assigned; the
 * constructor stamps the inherited reqCode.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestRewnalRegInfo extends CommonRequestBean {
	
	public String licenseNo;
	public String phone;
	
	
    public RequestRewnalRegInfo() {
    	reqCode = "ZSRB_00003";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
