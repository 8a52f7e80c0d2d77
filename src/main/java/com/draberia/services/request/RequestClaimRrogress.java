/*
 * Request bean carrying one registNo, which starts as ""; the constructor stamps the inherited
 * reqCode, so every instance targets the same call.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestClaimRrogress extends CommonRequestBean {
	
	public String registNo = "";
	
    public RequestClaimRrogress() {
    	reqCode = "REQ_00016";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
