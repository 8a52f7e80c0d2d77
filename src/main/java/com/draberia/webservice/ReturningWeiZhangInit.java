/*
 * Holds the parsed result of an init request: lists of City, Shengfen and Hptype items, plus carNo
 * and the City most recently handed out. getObject chooses, by the ending of an element name,
 * which object should receive that element's values: a new item, this object for the three list
 * containers, or the parent's choice. setObject then appends a finished item to its list when the
 * name matches exactly, and always forwards to the parent.
 */
package com.draberia.webservice;

import android.os.Parcel;

import java.util.ArrayList;

public class ReturningWeiZhangInit extends ReturningBean{
    public ArrayList<City> cityList = new ArrayList<City>();
	public ArrayList<Shengfen> shengfens = new ArrayList<Shengfen>();
	public ArrayList<Hptype> hptypes = new ArrayList<Hptype>();
	public String carNo;
	public City city;
	
	/**
	 * Matching is by suffix and case-sensitive, so "cityList" does not end with "City" and falls
	 * to the list branch, which returns this object; only City items are also kept in the city
	 * field.
	 */
	public ReturningInterface getObject(String daochu){
		ReturningInterface returningData = this;
		if(daochu.endsWith("City")){
			city = new City();
			returningData = city;
		}else if(daochu.endsWith("Shengfen")){
			returningData = new Shengfen();
		}else if(daochu.endsWith("cityList")||daochu.endsWith("sfList")||daochu.endsWith("hpTypeList")){
			// list containers are filled through this object
		}else if(daochu.endsWith("HpType")){
			returningData = new Hptype();
		}else{
			returningData = super.getObject(daochu);
		}	
		return returningData;
	}
	
	@SuppressWarnings("unchecked")
	public void setObject(String daochu,Object returningData){
		// Unlike getObject this compares whole names, so only exactly "City", "HpType" or
		// "Shengfen" are collected; any other name, including these three, still reaches the
		// parent's setObject.
		if(daochu.equals("City")){
			cityList.add((City) returningData);
		}else if(daochu.equals("HpType")){
			hptypes.add((Hptype) returningData);
		}else if(daochu.equals("Shengfen")){
			shengfens.add((Shengfen) returningData);
		}
		super.setObject(daochu, returningData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

	/**
	 * Holds one city's name and number; it accepts no nested values, since getObject returns null
	 * for every name and setObject does nothing.
	 */
	public static class City implements ReturningInterface{
        public String cityName;
        public String cityNo;
		@Override
		public ReturningInterface getObject(String daochu) {
			return null;
		}

		@Override
		public void setObject(String daochu, Object returningData) {
			
		}
		
	}
	
	public static class Shengfen implements ReturningInterface{
		public String sfNo;
		public String sfName;
		@Override
		public ReturningInterface getObject(String daochu) {
			return null;
		}

		@Override
		public void setObject(String daochu, Object returningData) {
			
		}
	}
	
	public static class Hptype implements ReturningInterface{
		public String hpTypeName;
		public String hpTypeNo;
		@Override
		public ReturningInterface getObject(String daochu) {
			return null;
		}

		@Override
		public void setObject(String daochu, Object returningData) {
			
		}
		
	}
}
