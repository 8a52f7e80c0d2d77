/*
 * Request bean carrying only a registNo, null until set; the constructor sets the inherited
 * reqCode for this call.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class ReuqestSimple extends CommonRequestBean {
	
	public String registNo;
	
	
    public ReuqestSimple() {
    	reqCode = "MINI_00010";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
