/*
 * Plain holder for one string, resolveToString, which starts empty, not null.
 */
package com.draberia.webservice;

public class RequestSiteInterfaceParam {
    public String resolveToString = "";
    
}
