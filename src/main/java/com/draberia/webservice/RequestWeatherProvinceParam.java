/*
 * Plain holder for one public string, countryId, null until assigned.
 */
package com.draberia.webservice;

public class RequestWeatherProvinceParam {
    public String countryId;
    
}
