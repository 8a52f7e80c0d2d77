/*
 * Pairs a property-loss item name with its amount, both kept as strings, so any numeric checks or
 * arithmetic are left to the caller.
 */
package com.draberia.services.pojo;

public class PropLoss {
    public String propLossItemName;
    public String propLossAmount;

    public String getPropLossItemName() {
        return propLossItemName;
    }

    public void setPropLossItemName(String propLossItemName) {
        this.propLossItemName = propLossItemName;
    }

    public String getPropLossAmount() {
        return propLossAmount;
    }

    public void setPropLossAmount(String propLossAmount) {
        this.propLossAmount = propLossAmount;
    }
}
