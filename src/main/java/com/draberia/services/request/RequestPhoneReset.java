/*
 * Request bean pairing a license number with a phone value, both null until set; the constructor
 * sets the inherited reqCode.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestPhoneReset extends CommonRequestBean {
	
	public String licenseNo;
	public String phone;
	
	
    public RequestPhoneReset() {
    	reqCode = "ZSRB_00007";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
