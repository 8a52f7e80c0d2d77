/*
 * Wraps a Repair array, which is null until setRepair assigns one.
 */
package com.draberia.services.pojo;

public class RepairList {
    private Repair[] repair;

    public Repair[] getRepair() {
        return repair;
    }

    public void setRepair(Repair[] repair) {
        this.repair = repair;
    }
}
