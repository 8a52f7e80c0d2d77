/*
 * Stand-in for the Baidu map SDK, written for this project: one plan of a route search: a list of routes.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKRoutePlan {
	private final ArrayList<MKRoute> mRoutes = new ArrayList<MKRoute>();

	MKRoutePlan(MKRoute route) {
		mRoutes.add(route);
	}

	public MKRoute getRoute(int index) {
		return mRoutes.get(index);
	}
}
