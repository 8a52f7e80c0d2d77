/*
 * Request bean with a registNo that starts as ""; the constructor sets the inherited reqCode
 * identifying this call.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequstAccount extends CommonRequestBean {
	
	
	public String registNo = "";
	
	
    public RequstAccount() {
    	reqCode = "REQ_00012";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
