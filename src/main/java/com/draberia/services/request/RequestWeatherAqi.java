/*
 * Request bean carrying only a city string, null until set; the constructor assigns the inherited
 * reqCode that marks this call.
 */
package com.draberia.services.request;

import android.os.Parcel;

import com.draberia.services.CommonRequestBean;

public class RequestWeatherAqi extends CommonRequestBean {
		
		public String city;
		
		
	    public RequestWeatherAqi() {
	    	reqCode = "ZSRB_00014";
	    }

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {

	    }
	}
