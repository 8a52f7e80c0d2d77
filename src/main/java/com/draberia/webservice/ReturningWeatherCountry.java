/*
 * Reply bean gathering Country entries into countryList. getObject returns this bean for keys
 * ending in "CountryList" and a new Country for keys ending in "Country". Other keys get the base
 * null, and setObject adds an object only for the exact key "Country".
 */
package com.draberia.webservice;

import android.os.Parcel;

import java.util.ArrayList;

public class ReturningWeatherCountry extends ReturningBean {
	
	public ArrayList<Country> countryList = new ArrayList<Country>();
	
	public ReturningWeatherCountry() {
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
		if (key.endsWith("CountryList")) {
			returningInterface = this;	
		} else if (key.endsWith("Country")) {
			returningInterface = new Country();
		} else if (true) {
			returningInterface = super.getObject(key);
		}
		return returningInterface;
	}
	
	@Override
	public void setObject(String key, Object object) {
		// Exact match only; another type under "Country" throws ClassCastException.
		if(key.equals("Country")){
        	countryList.add((Country) object);
        }
		super.setObject(key, object);
	}
	
	/**
	 * One country: public id and name strings, no children.
	 */
	public static class Country implements ReturningInterface {
        
		public String countryId;
        public String countryName;
        
        public Country() {
        	
        }

        @Override
		public ReturningInterface getObject(String key) {
			return null;
		}
        
        @Override
		public void setObject(String key, Object object) {
			
		}
        
	}
}
