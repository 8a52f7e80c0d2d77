/*
 * Named group of request values. The name is fixed when the object is built, and subclasses supply
 * the map of value names to values.
 */
package com.draberia.webservice;

import java.util.HashMap;

public abstract class RequestObject {
    
    /**
     * 对象名称
     */
    protected String mName;
    
    /**
     * 对象名称
     * 
     * @param objectName
     */
    public RequestObject(String objectName) {
        this.mName = objectName;
    }
    
    /**
     * 获取对象名称
     * 
     * @return
     */
    public String getName() {
        return mName;
    }
    
    /**
     * 获取以map格式存放的参数值
     * 
     * @return 变量和值
     */
    public abstract HashMap<String, Object> getHashMap();
    
}
