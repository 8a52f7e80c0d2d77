/*
 * Small replacement for ksoap2, written for this project from the app's own calls
 * (com.draberia.webservice). It holds only what that code uses.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import android.util.Xml;

/**
 * Posts a SOAP 1.1 envelope to a URL with HttpURLConnection and reads the reply into the
 * envelope's bodyIn.
 */
public class HttpTransportSE {

	/** Connect and read timeout in milliseconds; the app does not set one. */
	private static final int DEFAULT_TIMEOUT = 20000;

	private final String mUrl;
	private final int mTimeout = DEFAULT_TIMEOUT;
	private ServiceConnection mConnection;

	public HttpTransportSE(String url) {
		mUrl = url;
	}

	/**
	 * The connection the next call() uses. It can be taken before the call, so the call can be
	 * cancelled through it.
	 */
	public synchronized ServiceConnection getConnection() {
		if (mConnection == null || mConnection.isOpened()) {
			mConnection = new ServiceConnection(mUrl, mTimeout);
		}
		return mConnection;
	}

	/**
	 * POSTs the envelope with the SOAPAction header and parses the reply into envelope.bodyIn.
	 * A reply that is not HTTP 2xx is accepted only when it is a SOAP envelope (a Fault).
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = createRequestData(envelope);
		HttpURLConnection connection = getConnection().open();
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setFixedLengthStreamingMode(request.length);
		OutputStream os = connection.getOutputStream();
		try {
			os.write(request);
			os.flush();
		} finally {
			os.close();
		}

		int status = connection.getResponseCode();
		InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		byte[] reply = is == null ? new byte[0] : readAll(is);
		if (status / 100 == 2) {
			parseResponse(envelope, new ByteArrayInputStream(reply));
		} else {
			try {
				parseResponse(envelope, new ByteArrayInputStream(reply));
			} catch (XmlPullParserException e) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
		}
	}

	/**
	 * Parses a stored reply (test mode) into envelope.bodyIn, as if it had come over HTTP.
	 */
	public void TestCall(SoapSerializationEnvelope envelope, InputStream is) throws IOException, XmlPullParserException {
		if (is == null) {
			throw new IOException("No stored response for this request");
		}
		parseResponse(envelope, is);
	}

	private byte[] createRequestData(SoapEnvelope envelope) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer writer = Xml.newSerializer();
		writer.setOutput(bos, "UTF-8");
		envelope.write(writer);
		return bos.toByteArray();
	}

	private void parseResponse(SoapEnvelope envelope, InputStream is) throws IOException, XmlPullParserException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(is, null);
			envelope.parse(parser);
		} finally {
			is.close();
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} finally {
			is.close();
		}
	}
}
