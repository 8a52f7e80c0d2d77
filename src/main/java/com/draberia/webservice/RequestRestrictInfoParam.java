/*
 * Plain holder for one public string, Informationphone, null until assigned.
 */
package com.draberia.webservice;

public class RequestRestrictInfoParam {
    public String Informationphone;
    
}
