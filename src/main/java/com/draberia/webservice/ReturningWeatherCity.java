/*
 * Reply bean gathering City entries into cityList. getObject returns this bean for keys ending in
 * "CityList", a new City for keys ending in "City", and the base null for anything else. setObject
 * adds only objects stored under exactly "City".
 */
package com.draberia.webservice;

import android.os.Parcel;

import java.util.ArrayList;

public class ReturningWeatherCity extends ReturningBean {
    
    public ArrayList<City> cityList = new ArrayList<City>();
    
    public ReturningWeatherCity() {
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    
    }
    
    @Override
    public ReturningInterface getObject(String key) {
        ReturningInterface returningInterface = null;
        if (key.endsWith("CityList")) {
            returningInterface = this;
        } else if (key.endsWith("City")) {
            returningInterface = new City();
        } else if (true) {
            returningInterface = super.getObject(key);
        }
        return returningInterface;
    }
    
    @Override
    public void setObject(String key, Object object) {
    	// An exact match is needed, so a "HomeCity" key gets a City but it is not listed.
    	if(key.equals("City")){
        	cityList.add((City) object);
        }
    	super.setObject(key, object);
    }
    
    /**
     * One city: public id and name strings, no children.
     */
    public static class City implements ReturningInterface {
        
        public String cityId;
        public String cityName;
        
        public City() {
        
        }
        
        @Override
        public ReturningInterface getObject(String key) {
            ReturningInterface returningInterface = null;
            return returningInterface;
        }
        
        @Override
        public void setObject(String key, Object object) {
           
        }
    }
}
