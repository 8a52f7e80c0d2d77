/*
 * Pairs a vehicle part with its value; both are strings that stay null until set through the
 * public fields or the setters.
 */
package com.draberia.services.pojo;

public class Part {
	public String vehiclesPart;
	public String vehiclesValue;
	public String getVehiclesPart() {
		return vehiclesPart;
	}
	public void setVehiclesPart(String vehiclesPart) {
		this.vehiclesPart = vehiclesPart;
	}
	public String getVehiclesValue() {
		return vehiclesValue;
	}
	public void setVehiclesValue(String vehiclesValue) {
		this.vehiclesValue = vehiclesValue;
	}
	
}
