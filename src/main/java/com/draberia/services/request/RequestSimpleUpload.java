package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

/**
 * 小额理赔单证上传. The upload screens build this request's JSON by hand, so the bean only
 * carries the code.
 */
public class RequestSimpleUpload extends CommonRequestBean {
	
    /**
     * reqCode is fixed to MINI_00011.
     */
    public RequestSimpleUpload() {
    	reqCode = "MINI_00011";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
