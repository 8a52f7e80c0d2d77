/*
 * Plain holder for one public string, provinceId, null until assigned.
 */
package com.draberia.webservice;

public class RequestWeatherCityParam {
    public String provinceId;
    
}
