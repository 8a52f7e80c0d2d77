/*
 * Stand-in for the Baidu map SDK, written for this project: the common type of the layers a
 * MapView keeps in getOverlays(). Layers are kept, not drawn.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
