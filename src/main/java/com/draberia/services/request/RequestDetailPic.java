/*
 * Request bean with a registNo that defaults to ""; the constructor sets the inherited reqCode
 * that identifies this call.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestDetailPic extends CommonRequestBean {
	
	public String registNo = "";
	
	
    public RequestDetailPic() {
    	reqCode = "MINI_00007";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
