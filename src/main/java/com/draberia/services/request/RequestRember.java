/*
 * Request bean carrying a license number, warmMethod and a policy number, all null until set; the
 * constructor sets the inherited reqCode.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestRember extends CommonRequestBean {
	
	public String licenseNo;
	public String warmMethod;
	public String policyNo;
	
    public RequestRember() {
    	reqCode = "ZSRB_00010";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
