/*
 * Small replacement for ksoap2, written for this project from the app's own calls
 * (com.draberia.webservice). It holds only what that code uses.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The HTTP connection of one HttpTransportSE call. It exists before the call is made, so
 * disconnect() from another thread aborts the call whether it has started or not.
 */
public class ServiceConnection {

	private final String mUrl;
	private final int mTimeout;
	private HttpURLConnection mConnection;
	private boolean mDisconnected;

	ServiceConnection(String url, int timeout) {
		mUrl = url;
		mTimeout = timeout;
	}

	/** Opens the HTTP connection; fails when disconnect() came first. */
	synchronized HttpURLConnection open() throws IOException {
		if (mDisconnected) {
			throw new IOException("Connection closed before the call was made");
		}
		if (mConnection == null) {
			mConnection = (HttpURLConnection) new URL(mUrl).openConnection();
			mConnection.setConnectTimeout(mTimeout);
			mConnection.setReadTimeout(mTimeout);
		}
		return mConnection;
	}

	synchronized boolean isOpened() {
		return mConnection != null;
	}

	/** Closes the connection; a call in progress fails with an IOException. */
	public void disconnect() {
		HttpURLConnection connection;
		synchronized (this) {
			mDisconnected = true;
			connection = mConnection;
		}
		if (connection != null) {
			connection.disconnect();
		}
	}
}
