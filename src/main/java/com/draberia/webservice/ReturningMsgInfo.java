/*
 * Reply bean that gathers MessageInfo entries into messageList. getObject returns the bean itself
 * for a key ending in "MessageList", so list-level values land on this bean. A key ending in
 * "Message" gets a new MessageInfo, and any other key gets the base result, null. setObject adds
 * only objects stored under exactly "Message", and nothing is written to a parcel.
 */
package com.draberia.webservice;

import android.os.Parcel;

import java.util.ArrayList;

public class ReturningMsgInfo extends ReturningBean {
    
    public ArrayList<MessageInfo> messageList = new ArrayList<MessageInfo>();
    
    public ReturningMsgInfo() {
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
        // Suffix test: "UserMessageList" also returns this bean.
        if (key.endsWith("MessageList")) {
            returningInterface = this;
        } else if (key.endsWith("Message")) {
            returningInterface = new MessageInfo();
        } else if (true) {
            returningInterface = super.getObject(key);
        }
        return returningInterface;
    }
    
    @Override
    public void setObject(String key, Object object) {
    	// An exact match is needed here, so a "NewMessage" key gets a MessageInfo from getObject
    	// but is never added to the list.
    	if(key.equals("Message")){
        	// Any other type stored under "Message" throws ClassCastException.
        	messageList.add((MessageInfo) object);
        }
    	super.setObject(key, object);
    }
    
    /**
     * One message with three public text fields and no child elements.
     */
    public static class MessageInfo implements ReturningInterface {
        
        public String crtdate;
        public String msgtitle;
        public String msgcontent;
        
        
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
