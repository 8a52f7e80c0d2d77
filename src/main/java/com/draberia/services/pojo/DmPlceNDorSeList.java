/*
 * Wraps a DmPlcEndorse array, which is null until setDmPlcEndorse is called.
 */
package com.draberia.services.pojo;

public class DmPlceNDorSeList {
   public DmPlcEndorse[] dmPlcEndorse;

public DmPlcEndorse[] getDmPlcEndorse() {
	return dmPlcEndorse;
}

public void setDmPlcEndorse(DmPlcEndorse[] dmPlcEndorse) {
	this.dmPlcEndorse = dmPlcEndorse;
}
}
