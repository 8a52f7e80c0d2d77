/*
 * Nodes of a parsed reply: getObject supplies a target for a named element, and setObject takes a
 * filled one.
 */
package com.draberia.webservice;

public interface ReturningInterface {
    public ReturningInterface getObject(String key);
    
    public void setObject(String key, Object object);
}
