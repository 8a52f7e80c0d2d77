package com.draberia.services.pojo;

public class PartsList {
    /**
     * Null until setPart runs; getPart returns this same array, not a copy.
     */
    private Part[] part;

    public Part[] getPart() {
        return part;
    }

    public void setPart(Part[] part) {
        this.part = part;
    }
}
