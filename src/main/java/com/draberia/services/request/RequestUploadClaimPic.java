/*
 * Request bean carrying a registNo, a RespInfo, coordinates, plate details and a PhotoInfoList.
 * registNo and plate_no start as "", and the nested objects are created up front so callers can
 * fill them without null checks.
 */
package com.draberia.services.request;

import android.content.Context;
import android.os.Parcel;

import com.draberia.services.CommonRequestBean;
import com.draberia.services.pojo.PhotoInfoList;
import com.draberia.services.pojo.RespInfo;

public class RequestUploadClaimPic extends CommonRequestBean {
	
	
	public String registNo = "";
	public RespInfo respInfo = new RespInfo();
	/**
	 * Both coordinates default to these fixed strings and stay that way unless a caller overwrites
	 * them.
	 */
	public String longtitude = "102.00000";
	public String latitude = "39.00000";
	
	public String plate_no = "";
	public PhotoInfoList photoInfoList = new PhotoInfoList();
	public String mTakeType;
	public Context context;
	public String mParam;
	
	public String plate_name;
	public String plate_phone;
	
	
	
	 private String mReportNo;
	
	
    public RequestUploadClaimPic() {
    	reqCode = "MINI_00009";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
