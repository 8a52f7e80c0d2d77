/*
 * Stand-in for the Baidu map SDK, written for this project: the answer to a driving route search: its start
 * and end nodes and its plans (the stand-in gives one plan holding one straight-line route).
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKDrivingRouteResult {
	private final MKPlanNode mStart;
	private final MKPlanNode mEnd;
	private final ArrayList<MKRoutePlan> mPlans = new ArrayList<MKRoutePlan>();

	MKDrivingRouteResult(MKPlanNode start, MKPlanNode end) {
		mStart = start;
		mEnd = end;
		mPlans.add(new MKRoutePlan(new MKRoute(start.pt, end.pt)));
	}

	public MKPlanNode getStart() {
		return mStart;
	}

	public MKPlanNode getEnd() {
		return mEnd;
	}

	public MKRoutePlan getPlan(int index) {
		return mPlans.get(index);
	}
}
