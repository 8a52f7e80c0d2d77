package com.draberia.base;

import android.content.Context;

import com.draberia.analysis.AnalysisAgent;

/**
 * Usage events of the screens (ids such as "android-帮助"), handed on to the analysis agent.
 */
public class StaticAanysys {

	public static void onEvent(Context ctx, String eventId, String eventName) {
		AnalysisAgent.getInstance().onEvent(ctx, eventId, eventName);
	}
}
