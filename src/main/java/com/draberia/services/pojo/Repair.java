/*
 * Pairs a vehicle repair description with its amount, both as strings, so no parsing or validation
 * happens when the values are set.
 */
package com.draberia.services.pojo;

public class Repair {
    public String vehiclesRepair;
    public String vehiclesAmount;

    public String getVehiclesRepair() {
        return vehiclesRepair;
    }

    public void setVehiclesRepair(String vehiclesRepair) {
        this.vehiclesRepair = vehiclesRepair;
    }

    public String getVehiclesAmount() {
        return vehiclesAmount;
    }

    public void setVehiclesAmount(String vehiclesAmount) {
        this.vehiclesAmount = vehiclesAmount;
    }
}
