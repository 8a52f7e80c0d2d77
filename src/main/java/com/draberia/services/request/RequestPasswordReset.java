/*
 * Request bean pairing a license number with a password, both null until assigned; the constructor
 * sets the inherited reqCode.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestPasswordReset extends CommonRequestBean {
	
	public String licenseNo;
	public String passWord;
	
	
    public RequestPasswordReset() {
    	reqCode = "ZSRB_00006";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
