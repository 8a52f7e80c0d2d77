/*
 * Wraps an array of DmPlcChannel records; the array is null until setDmPlcChannel assigns one.
 */
package com.draberia.services.pojo;

public class DmPlcChannelList {
	
	
	public DmPlcChannel[] dmPlcChannel;

	public DmPlcChannel[] getDmPlcChannel() {
		return dmPlcChannel;
	}

	public void setDmPlcChannel(DmPlcChannel[] dmPlcChannel) {
		this.dmPlcChannel = dmPlcChannel;
	}

}
