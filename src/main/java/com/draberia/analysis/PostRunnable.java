package com.draberia.analysis;

import android.content.Context;

/**
 * One log upload, run on the agent's background thread.
 */
public class PostRunnable implements Runnable {
	private final AnalysisAgent agent;
	private final Context context;
	private final String url;
	private final String data;
	private final boolean isPreviousData;

	/**
	 * @param data           the JSON array text of the sessions to send
	 * @param isPreviousData true for sessions of earlier launches
	 */
	public PostRunnable(AnalysisAgent agent, Context context, String url, String data,
			boolean isPreviousData) {
		this.agent = agent;
		this.context = context;
		this.url = url;
		this.data = data;
		this.isPreviousData = isPreviousData;
	}

	public void run() {
		agent.postAppLogs(context, url, data, isPreviousData);
	}
}
