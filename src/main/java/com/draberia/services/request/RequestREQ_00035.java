/*
 * Request bean for a single photo: identifiers for the case, loss item and photo, the photo data
 * string, capture time, batch number, and device and operator details. Every field is null until
 * assigned; only reqCode is set, by the constructor.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestREQ_00035 extends CommonRequestBean {
	
	public String licenseNo;
	public String registNo ;
	public String lossItemId ;
	public String photoCode ;
	public String photoName ;
	public String photoData64;
	/*拍摄时间*/
	public String photoTime ;
	/*批次号*/
	public String batchNo ;

	
	public String cameraType;
	public String macAddr ;
	public String operatorCode;
	public String operatorName;
	public String manufacturer;
	public String photoResolution;
	public String photoSize ;
	public String plate_name;
	public String plate_phone;
	
	
    public RequestREQ_00035() {
    	reqCode = "REQ_00035";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
