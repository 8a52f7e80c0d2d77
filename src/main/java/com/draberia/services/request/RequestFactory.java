package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

/**
 * 周边4S店/修理厂查询
 */
public class RequestFactory extends CommonRequestBean {
	
	/**
	 * Every field starts as an empty string, never null by default.
	 */
	//城市代码
	public String comCode = "";
	//车辆品牌
	public String brandName = "";
	//距离
	public String distance = "";
	//名称关键字
	public String name = "";
	//纬度
	public String latitude = "";
	//经度
	public String longitude = "";
	
    /**
     * reqCode is fixed to REQ_00028.
     */
    public RequestFactory() {
    	reqCode = "REQ_00028";
    }

	public void setComCode(String comCode) {
		this.comCode = comCode;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
