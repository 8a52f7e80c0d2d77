/*
 * Base for request senders: subclasses must accept a reply handler, and by default CallWebService
 * returns null and cancleCall does nothing.
 */
package com.draberia.webservice;

/**
 * webservice请求编码接口
 * 
 * 
 */
public abstract class RequestMethod {
    

    
    public abstract void setHandleReturning(HandleReturning handle);
    
    /**
     * 请求webservice
     * 
     * @param param
     */
    
    public ReturningBean CallWebService(RequestParam param) throws Exception {
        return null;
    }
    
    public void cancleCall() {
        
    }
}
