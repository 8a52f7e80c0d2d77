/*
 * Plain holder for one string, resolveToString, which starts empty, not null.
 */
package com.draberia.webservice;

public class RequestWlistInterfaceParam {
    public String resolveToString = "";
    
}
