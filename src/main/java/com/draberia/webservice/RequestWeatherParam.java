/*
 * Plain holder for two public strings, reqweather and cityId, both null.
 */
package com.draberia.webservice;

public class RequestWeatherParam {
    public String reqweather;
    public String cityId;
    
}
