/*
 * Runs each request on a pool thread and hands the outcome to the caller's handler. The request
 * opens a connection, sets timeouts and method, and writes the params body if there is one. It
 * then reads the whole answer into memory. A 2xx answer goes to handleSuccessMessage on that same
 * pool thread. Anything else goes through sendFailureMessage, which ends up on the handler's
 * looper.
 */
package com.draberia.async;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.entity.ByteArrayEntity;

/**
 * Runs HTTP requests on background threads over HttpURLConnection and hands the answer to an
 * AsyncAbsHttpResponseHandler: a 2xx answer as an entity to handleSuccessMessage, anything else
 * (connection error or HTTP error status) to sendFailureMessage.
 */
public class AsyncHttpClient {
	private static final String TAG = "AsyncHttpClient";
	/**
	 * Values are in milliseconds, so 10 * 1000 gives 10 s to connect and 30 s of waiting for data
	 * on each read.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * Reuses idle threads and starts new ones when all are busy. The daemon flag keeps a hanging
	 * request from holding the process open.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});

	public void get(String url, AsyncAbsHttpResponseHandler responseHandler) {
		threadPool.execute(new Request("GET", url, null, null, responseHandler));
	}

	/** POSTs params as the form field named tag (see RequestParams). */
	public void post(String tag, String url, RequestParams params,
			AsyncAbsHttpResponseHandler responseHandler) {
		threadPool.execute(new Request("POST", url, tag, params, responseHandler));
	}

	private static class Request implements Runnable {
		private final String method;
		private final String url;
		private final String tag;
		private final RequestParams params;
		private final AsyncAbsHttpResponseHandler responseHandler;

		Request(String method, String url, String tag, RequestParams params,
				AsyncAbsHttpResponseHandler responseHandler) {
			this.method = method;
			this.url = url;
			this.tag = tag;
			this.params = params;
			this.responseHandler = responseHandler;
		}

		public void run() {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				conn.setRequestMethod(method);
				conn.setDoInput(true);
				// GET passes null params, so it sends no body and no Content-Type.
				if (params != null) {
					byte[] body = params.toBytes(tag);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", params.contentType(tag));
					// Declares the Content-Length as body.length, so the body streams out instead
					// of being buffered by the connection.
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream os = conn.getOutputStream();
					os.write(body);
					os.flush();
					os.close();
				}

				int code = conn.getResponseCode();
				// For example, 204 counts as success, while 304 or 500 takes the failure path with
				// the error body as content.
				boolean ok = code >= 200 && code < 300;
				byte[] data = readAll(ok ? conn.getInputStream() : conn.getErrorStream());
				if (ok) {
					ByteArrayEntity entity = new ByteArrayEntity(data);
					entity.setContentType(conn.getContentType());
					responseHandler.handleSuccessMessage(entity);
				} else {
					responseHandler.sendFailureMessage(new IOException("HTTP " + code + " from " + url),
							new String(data, "UTF-8"));
				}
			} catch (Exception e) {
				Log.w(TAG, method + " " + url + " failed: " + e);
				// Catches any exception, including one thrown inside handleSuccessMessage. The
				// content passed on may be null.
				responseHandler.sendFailureMessage(e, e.getMessage());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// getErrorStream can return null, for example when there is no error body; that case
			// yields an empty array, so the failure content is "".
			if (in == null) {
				return out.toByteArray();
			}
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			return out.toByteArray();
		}
	}
}
