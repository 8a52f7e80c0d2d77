/*
 * Reply bean whose only value is resolveToStringReturn, which starts empty. A key ending in that
 * name returns the bean itself, so the value is set on this object. Other keys get the base null.
 */
package com.draberia.webservice;

import android.os.Parcel;

public class ReturningSiteInterface extends ReturningBean {
    
    public String resolveToStringReturn = "";
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public ReturningInterface getObject(String key) {
        
        ReturningInterface Siteinterface = null;
        if (key.endsWith("resolveToStringReturn")) {
            Siteinterface = this;
        } else if (true) {
            Siteinterface = super.getObject(key);
        }
        return Siteinterface;
    }
    
    @Override
    public void setObject(String key, Object object) {
        super.setObject(key, object);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
    }

}
