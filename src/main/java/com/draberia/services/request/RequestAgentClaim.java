/*
 * Request bean whose constructor sets the inherited reqCode; licenseNo and caseType both start as
 * "" rather than null.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestAgentClaim extends CommonRequestBean {
	
	public String licenseNo = "";
	//1:代理出险 2:上传单证 3:客户账户 4:电话查勘
	public static final String CASETYPE_CLAIM = "1";
	public static final String CASETYPE_UPLOAD_DOCUMENT = "2";
	public static final String CASETYPE_ACCOUNT = "3";
	public static final String ECLEC_SURVET = "4";
	/**
	 * Meant to hold one of the four constants above; it stays "" when unset.
	 */
	public String caseType = "";
	
    public RequestAgentClaim() {
    	reqCode = "ZSRB_00008";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
