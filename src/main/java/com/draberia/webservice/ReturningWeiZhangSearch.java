/*
 * Holds the violation records returned by a search. getObject returns a fresh WeiZhangInfo for
 * names ending in "WeiZhangInfo", this object for the list container, and the parent's choice
 * otherwise. setObject appends a record to weiZhangInfoList only when the name is exactly
 * "WeiZhangInfo".
 */
package com.draberia.webservice;

import android.os.Parcel;

import java.util.ArrayList;

public class ReturningWeiZhangSearch extends ReturningBean{
	public ArrayList<WeiZhangInfo> weiZhangInfoList = new ArrayList<WeiZhangInfo>();
	public WeiZhangInfo weiZhangInfo;
	
	public ReturningInterface getObject(String daochu){
		ReturningInterface returningData = this;
		if(daochu.endsWith("WeiZhangInfoList")){
			// the list container is filled through this object
		}else if(daochu.endsWith("WeiZhangInfo")){
			weiZhangInfo = new WeiZhangInfo();
			returningData = weiZhangInfo;
		}else{
			returningData = super.getObject(daochu);
		}	
		return returningData;
	}
	
	
	public void setObject(String daochu,Object returningData){
		if(daochu.equals("WeiZhangInfo")){
			weiZhangInfoList.add((WeiZhangInfo) returningData);
		}
		super.setObject(daochu, returningData);
	}
	
	/**
	 * An inner, non-static class, so each record is created through an enclosing search object, as
	 * getObject does.
	 */
	public class WeiZhangInfo implements ReturningInterface{
		public String action;
		public String actionNo;
		public String address;
		public String time;
		public String dealCondition;
		
		@Override
		public ReturningInterface getObject(String daochu) {
			return null;
		}

		@Override
		public void setObject(String daochu, Object returningData) {
			
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
}
