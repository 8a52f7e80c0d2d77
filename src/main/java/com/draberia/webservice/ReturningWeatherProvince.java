/*
 * Reply bean gathering Province entries into provinceList. getObject returns this bean for keys
 * ending in "ProvinceList" and a new Province for keys ending in "Province". Any other key gets
 * the base null, and setObject adds an object only for the exact key "Province".
 */
package com.draberia.webservice;

import android.os.Parcel;

import java.util.ArrayList;

public class ReturningWeatherProvince extends ReturningBean {
	
	public ArrayList<Province> provinceList = new ArrayList<Province>();
    
    public ReturningWeatherProvince() {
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
		if (key.endsWith("ProvinceList")) {
			returningInterface = this;	
		} else if (key.endsWith("Province")) {
			returningInterface = new Province();
		} else if (true) {
			returningInterface = super.getObject(key);
		}
		return returningInterface;
	}
	
	@Override
	public void setObject(String key, Object object) {
		// Exact match only; a key such as "SubProvince" makes a Province that is never listed.
		if(key.equals("Province")){
        	provinceList.add((Province) object);
        }
		super.setObject(key, object);
	}
	
	/**
	 * One province: public id, name and foreign strings, no children.
	 */
	public static class Province implements ReturningInterface {
        
		public String provinceId;
		public String provinceName;
		public String foreign;
        
        public Province() {
        	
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
