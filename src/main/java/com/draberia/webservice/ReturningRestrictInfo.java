/*
 * Reply bean holding a single RestrictInfo. getObject creates the RestrictInfo and stores it in
 * the field at the same moment, so no setObject step is needed to keep it. Other keys and all
 * setObject calls go to the base, which returns null or does nothing.
 */
package com.draberia.webservice;

import android.os.Parcel;

public class ReturningRestrictInfo extends ReturningBean {
    
    public RestrictInfo restrictInfo;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public ReturningInterface getObject(String key) {
        
        ReturningInterface restrict = null;
        if (key.endsWith("RestrictInfo")) {
            // Each matching key builds a new object, so a second RestrictInfo element replaces the
            // first.
            restrict = restrictInfo = new RestrictInfo();
        } else if (true) {
            restrict = super.getObject(key);
        }
        return restrict;
    }
    
    @Override
    public void setObject(String key, Object object) {
        
        super.setObject(key, object);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
    }
    
    /**
     * @ClassName RestrictInfo
     * 
     */
    public static class RestrictInfo implements ReturningInterface {
        
        public String restrictFlag;
        
        public String restrictNo;

        @Override
        public ReturningInterface getObject(String key) {
            return null;
        }
        
        @Override
        public void setObject(String key, Object object) {
            
        }

    }
}
