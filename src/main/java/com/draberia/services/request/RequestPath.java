package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

/**
 * 到修理厂的路线查询
 */
public class RequestPath extends CommonRequestBean {
	
	/**
	 * Every field starts as an empty string, never null by default.
	 */
	//目的地编号
	public String id = "";
	//纬度
	public String latitude = "";
	//经度
	public String longitude = "";
	//类型
	public String type = "";
	
    /**
     * reqCode is fixed to REQ_00029.
     */
    public RequestPath() {
    	reqCode = "REQ_00029";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
