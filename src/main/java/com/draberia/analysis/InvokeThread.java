package com.draberia.analysis;

import android.content.Context;

/**
 * Records one visit start, visit end, event or error off the calling thread.
 * Types: 0 pause (visit end), 1 resume (visit start), 2 error, 3 event.
 */
public class InvokeThread extends Thread {
	private static final int TYPE_PAUSE = 0;
	private static final int TYPE_RESUME = 1;
	private static final int TYPE_ERROR = 2;
	private static final int TYPE_EVENT = 3;

	private final Context context;
	private final int type;
	private String eventId;
	private String eventName;
	private String errorSummary;
	private String errorDescription;

	/** Resume (1) or pause (0). */
	public InvokeThread(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	/** An event (type 3). */
	public InvokeThread(Context context, String eventId, int type, String eventName) {
		this.context = context;
		this.type = type;
		this.eventId = eventId;
		this.eventName = eventName;
	}

	/** An error (type 2). */
	public InvokeThread(Context context, String errorSummary, String errorDescription, int type) {
		this.context = context;
		this.type = type;
		this.errorSummary = errorSummary;
		this.errorDescription = errorDescription;
	}

	@Override
	public void run() {
		AnalysisAgent agent = AnalysisAgent.getInstance();
		switch (type) {
		case TYPE_PAUSE:
			agent.handlerPause(context);
			break;
		case TYPE_RESUME:
			agent.handlerResume(context);
			break;
		case TYPE_ERROR:
			agent.handlerError(context, errorSummary, errorDescription);
			break;
		case TYPE_EVENT:
			agent.handlerEvent(context, eventId, eventName);
			break;
		default:
			break;
		}
	}
}
