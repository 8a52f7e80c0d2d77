/*
 * Request bean with no fields of its own; only the inherited reqCode, set in the constructor,
 * distinguishes it.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestGetServerTime extends CommonRequestBean {
	
	
    public RequestGetServerTime() {
    	reqCode = "REQ_00018";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
