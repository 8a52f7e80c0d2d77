/*
 * Holds an accident type and a response type as strings; both start as "", so each getter returns
 * an empty string until a setter changes it.
 */
package com.draberia.services.pojo;

public class RespInfo {
    private String accidentType = "";

    public String getAccidentType() {
        return accidentType;
    }

    public void setAccidentType(String accidentType) {
        this.accidentType = accidentType;
    }

    public String getRspType() {
        return rspType;
    }

    public void setRspType(String rspType) {
        this.rspType = rspType;
    }

    private String rspType = "";


}
