package com.draberia.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * Receives the answer of an AsyncHttpClient request. The client calls handleSuccessMessage with
 * the response entity on its own thread; a subclass reads it there and reports through
 * sendSuccessOKMessage (what = 4) or sendFailureMessage. Those messages reach handleMessage on
 * the thread that created the handler (its looper), or on the main thread when that thread has
 * no looper.
 */
public abstract class AsyncAbsHttpResponseHandler {
	private static final String TAG = "AsyncHttpResponse";

	protected static final int FAILURE_MESSAGE = 1;
	protected static final int SUCCESS_OK_MESSAGE = 4;

	private final Handler handler;

	public AsyncAbsHttpResponseHandler() {
		Looper looper = Looper.myLooper();
		if (looper == null) {
			looper = Looper.getMainLooper();
		}
		handler = new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				AsyncAbsHttpResponseHandler.this.handleMessage(msg);
			}
		};
	}

	/** The response of a successful request (HTTP 2xx), on the client's thread. */
	protected abstract void handleSuccessMessage(HttpEntity entity);

	/** Messages posted by sendSuccessOKMessage / sendFailureMessage, on the handler's looper. */
	protected void handleMessage(Message msg) {
		if (msg.what == FAILURE_MESSAGE) {
			Object[] failure = (Object[]) msg.obj;
			onFailure((Throwable) failure[0], (String) failure[1]);
		} else {
			Log.w(TAG, "unhandled response message " + msg.what);
		}
	}

	/** Reports the parsed answer: a message with what = 4 and obj = json. */
	protected void sendSuccessOKMessage(JSONObject json) {
		handler.sendMessage(handler.obtainMessage(SUCCESS_OK_MESSAGE, json));
	}

	/** Reports a failed request; it ends in onFailure on the handler's looper. */
	protected void sendFailureMessage(Throwable error, String content) {
		handler.sendMessage(handler.obtainMessage(FAILURE_MESSAGE, new Object[] { error, content }));
	}

	/** A failed request: connection error, HTTP error status or an answer that could not be read. */
	public void onFailure(Throwable error, String content) {
		Log.w(TAG, "request failed: " + content, error);
	}
}
