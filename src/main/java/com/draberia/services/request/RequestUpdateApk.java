/*
 * Request bean carrying platform, project type, version code and version name, all strings left
 * null until set; the constructor sets reqCode.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestUpdateApk extends CommonRequestBean {
	
	public String platform;
	public String projectType;
	public String versionCode;
	public String versionName;
	
	public RequestUpdateApk() {
		reqCode = "REQ_00002";
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
