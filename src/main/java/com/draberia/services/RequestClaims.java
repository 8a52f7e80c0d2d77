/*
 * A claims request with empty policy and identity numbers. super() first sets reqCode to
 * RequestClaims, then the constructor overwrites it with "REQ_00015".
 */
package com.draberia.services;

import android.os.Parcel;

public class RequestClaims extends CommonRequestBean {
	
	public String policyNo = "";
	public String identifyNumber = "";
	
	public RequestClaims(){
		super.reqCode = "REQ_00015";
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
