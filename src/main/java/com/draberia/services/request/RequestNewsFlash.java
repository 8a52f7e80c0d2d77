/*
 * Request bean with no fields of its own, identified solely by the reqCode its constructor sets.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestNewsFlash extends CommonRequestBean {
	
	
    public RequestNewsFlash() {
    	reqCode = "ZSRB_00015";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
