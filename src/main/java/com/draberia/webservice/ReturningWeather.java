/*
 * Reply bean for a weather reply: one current condition and a list of forecasts. getObject returns
 * the bean itself for keys ending in "Weather" or "ForecastList", so their values land here. A key
 * ending in "CurrentCondition" makes a new CurrentCondition and keeps it at once. A key ending in
 * "ForecastCondition" makes a new entry, which is kept only when setObject is called with exactly
 * "ForecastCondition". Other keys get the base null, and nothing is written to a parcel.
 */
package com.draberia.webservice;

import android.os.Parcel;

import java.util.ArrayList;

public class ReturningWeather extends ReturningBean {
    
    public CurrentCondition currentCondition;
    
    public ArrayList<ForecastCondition> forecastList = new ArrayList<ForecastCondition>();
    
    public ReturningWeather() {
    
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
        if (key.endsWith("Weather")) {
            returningInterface = this;
        } else if (key.endsWith("CurrentCondition")) {
            // Stored right away, so a second current-condition element replaces the first.
            currentCondition = new CurrentCondition();
            returningInterface = currentCondition;
        } else if (key.endsWith("ForecastList")) {
            returningInterface = this;
        } else if (key.endsWith("ForecastCondition")) {
            // Not kept yet; only setObject below adds it to forecastList.
            returningInterface = new ForecastCondition();
        } else if (true) {
            returningInterface = super.getObject(key);
        }
        return returningInterface;
    }
    
    @Override
    public void setObject(String key, Object object) {
        // An exact match is needed, so "DayForecastCondition" is created by getObject but never
        // added.
        if(key.equals("ForecastCondition")){
        	// Another type under this key throws ClassCastException.
        	forecastList.add((ForecastCondition) object);
        }
        super.setObject(key, object);
    }
    
    /**
     * Current conditions: public datetime and washcar strings, no children.
     */
    public static class CurrentCondition implements ReturningInterface {
        
        public String datetime;
        public String washcar;
        
        public CurrentCondition() {
        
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
    
    /**
     * One forecast entry: day, two icon strings and lowandhigh, no children.
     */
    public static class ForecastCondition implements ReturningInterface {
        
    	public String day;
    	public String icon1;
    	public String icon2;
    	public String lowandhigh;
        
        public ForecastCondition() {
        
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
