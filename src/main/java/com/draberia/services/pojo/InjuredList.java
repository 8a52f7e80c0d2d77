/*
 * Keeps a private Injured array that is reachable only through getInjured and setInjured.
 */
package com.draberia.services.pojo;

public class InjuredList {
	private Injured[] injured;

	public Injured[] getInjured() {
		return injured;
	}

	public void setInjured(Injured[] injured) {
		this.injured = injured;
	}
	
	
}
