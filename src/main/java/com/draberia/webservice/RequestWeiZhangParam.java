/*
 * Plain holder for five public request strings, each null until assigned.
 */
package com.draberia.webservice;

public class RequestWeiZhangParam {
    
    public String carNo;
    public String citys;
    public String fdjh;
    public String sfNo;
    public String hpTypeNo;
}
