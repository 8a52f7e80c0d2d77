/*
 * Request bean with lowercase licenseno, idno and idtype fields, all null until assigned; the
 * constructor sets the inherited reqCode for this query.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestTelSaleQuery extends CommonRequestBean {
	
	public String licenseno;
	public String idno;
	public String idtype;
	
	
    public RequestTelSaleQuery() {
    	reqCode = "ZSRB_00013";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
