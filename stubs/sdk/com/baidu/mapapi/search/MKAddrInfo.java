/*
 * Stand-in for the Baidu map SDK, written for this project: the answer to a reverse geocode. strAddr is
 * text made from the coordinates, not a street address.
 */
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public String strAddr;
}
