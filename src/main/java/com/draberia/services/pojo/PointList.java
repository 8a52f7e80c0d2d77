/*
 * Holds a public, initially empty list of PrplflintErestPoint entries, with no accessors.
 */
package com.draberia.services.pojo;

import java.util.ArrayList;

public class PointList {
    public ArrayList<PrplflintErestPoint> prplflintErestPoint=new ArrayList<PrplflintErestPoint>();
}
