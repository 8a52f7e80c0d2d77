/*
 * Request bean holding registNo, case and accident types, batchNo, take and response types,
 * coordinates kept as strings, and an upload flag. All fields start null; the constructor sets the
 * inherited reqCode.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestREQ_00036 extends CommonRequestBean {
	public String registNo ;
	public String caseType ;
	public String accidentType ;
	public String batchNo;
	public String takeType ;
	public String rspType ;
	public String longtitude ;
	public String latitude ;
	public String uploadFlag;
	
	
    public RequestREQ_00036() {
    	reqCode = "REQ_00036";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
