/*
 * Wraps a PropLoss array that stays null until setPropLoss is called.
 */
package com.draberia.services.pojo;

public class PropLossList {
    private PropLoss[] propLoss;

    public PropLoss[] getPropLoss() {
        return propLoss;
    }

    public void setPropLoss(PropLoss[] propLoss) {
        this.propLoss = propLoss;
    }
}
