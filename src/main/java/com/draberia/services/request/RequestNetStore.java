package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

/**
 * 周边营业网点/理赔网点查询
 */
public class RequestNetStore extends CommonRequestBean {
	
	/**
	 * Every field starts as an empty string, never null by default.
	 */
	//城市代码
	public String comCode = "";
	//网点类型：3 营业网点，4 理赔网点
	public String serverType = "";
	//坐标，"纬度~经度"
	public String lat = "";
	//名称关键字
	public String name = "";
	//距离（米）
	public String distance = "";
	
    /**
     * reqCode is fixed to REQ_00019.
     */
    public RequestNetStore() {
    	reqCode = "REQ_00019";
    }

	public void setComCode(String comCode) {
		this.comCode = comCode;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
