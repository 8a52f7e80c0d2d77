/*
 * Login request bean whose license, password and device fields all start as "", so unfilled ones
 * read as empty strings, not null; the constructor sets the inherited reqCode.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestLogin extends CommonRequestBean {
	
	public String licenseNo = "";
	public String passWord = "";
	
	//设备号
	public String phoneNo = "";
	//设备串号
	public String imei = "";
	//sim
	public String imsi = ""; 
	
	
    public RequestLogin() {
    	reqCode = "ZSRB_00001";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
