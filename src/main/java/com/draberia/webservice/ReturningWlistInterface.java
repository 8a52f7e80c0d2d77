/*
 * Holds one string result, resolveToStringReturn, which starts empty. getObject returns this
 * object for names ending in that field name and defers to the parent otherwise, while setObject
 * only forwards to the parent.
 */
package com.draberia.webservice;

import android.os.Parcel;

public class ReturningWlistInterface extends ReturningBean{
	public String resolveToStringReturn = "";
	
	public ReturningInterface getObject(String daochu){
		ReturningInterface returningData = this;
		if(daochu.endsWith("resolveToStringReturn")){
			// the value is stored on this object
		}else{
			returningData = super.getObject(daochu);
		}	
		return returningData;
	}
	
	public void setObject(String daochu,Object returningData){
		super.setObject(daochu, returningData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
}
