/*
 * Request bean carrying a registNo and an agree value, both null until assigned; the constructor
 * sets the inherited reqCode.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestHandleLossAss extends CommonRequestBean {
	
	public String registNo;
	public String agree;
	
	
    public RequestHandleLossAss() {
    	reqCode = "ZSRB_00012";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
