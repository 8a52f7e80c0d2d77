/*
 * Wraps a DmPlcPolicy array, which is null until setDmPlcPolicy assigns one.
 */
package com.draberia.services.pojo;

public class DmPlcPolicyList {
   public DmPlcPolicy[] dmPlcPolicy;

public DmPlcPolicy[] getDmPlcPolicy() {
	return dmPlcPolicy;
}

public void setDmPlcPolicy(DmPlcPolicy[] dmPlcPolicy) {
	this.dmPlcPolicy = dmPlcPolicy;
}
}
