/*
 * Thin wrapper that points the AnalysisAgent singleton at one server and forwards lifecycle and
 * event calls to it.
 */
package com.draberia.utils;

import com.draberia.data.ServerSetting;

import android.content.Context;

import com.draberia.analysis.AnalysisAgent;

public class StatisticalAnalysisUtil {
	/**
	 * Fixed at class load; both URLs in initWhenStart are built from it.
	 */
	public final static String ip_server = ServerSetting.host("203.0.113.10:8080");

	public final static String eventCode_1 = "1";
	public final static String eventName_1 = "is 1";
	
	public static void initWhenStart(Context ctx) {
		AnalysisAgent.getInstance().setAppCenterUrl(ctx, 
				"http://" + ip_server + "/analysis_map/services/ploy/");
		AnalysisAgent.getInstance().addHost(
				"http://" + ip_server + "/analysis_map/services/data/json");
	}
	
	public static void onResume(Context ctx) {
		AnalysisAgent.getInstance().onResume(ctx);
	}

	public static void onPause(Context ctx) {
		AnalysisAgent.getInstance().onPause(ctx);
	}
	
	public static void onEvent(Context ctx, String eventCode, String eventName) {
		AnalysisAgent.getInstance().onEvent(ctx, eventCode, eventName);
	}
}
