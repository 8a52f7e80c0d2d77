/*
 * Request bean carrying only a registNo, null until set; the constructor assigns the inherited
 * reqCode that identifies this call.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestLossAssessmentDetail extends CommonRequestBean {
	
	public String registNo;
	
	
    public RequestLossAssessmentDetail() {
    	reqCode = "ZSRB_00011";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
