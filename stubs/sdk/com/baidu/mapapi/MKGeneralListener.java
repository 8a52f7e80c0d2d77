/*
 * Stand-in for the Baidu map SDK, written for this project: the type of the listener handed to
 * BMapManager.init. The stand-in has no network or key check to report, so it declares no
 * callbacks.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
}
