/*
 * Wraps a TrafficAccident array through a getter and setter; the array is null until
 * setTrafficAccident is called.
 */
package com.draberia.services.pojo;

public class TrafficAccidentList {
    private TrafficAccident[] trafficAccident;

    public TrafficAccident[] getTrafficAccident() {
        return trafficAccident;
    }

    public void setTrafficAccident(TrafficAccident[] trafficAccident) {
        this.trafficAccident = trafficAccident;
    }
}
