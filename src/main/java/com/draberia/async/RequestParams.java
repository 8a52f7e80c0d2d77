package com.draberia.async;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The body of a POST. Sent under a tag it becomes the form field tag=body (URL-encoded, UTF-8);
 * without a tag the body is sent as it is.
 */
public class RequestParams {
	private final String body;

	public RequestParams(String body) {
		this.body = body;
	}

	/** The bytes to send for the given tag, as AsyncHttpClient.post writes them. */
	byte[] toBytes(String tag) throws UnsupportedEncodingException {
		String text = body == null ? "" : body;
		if (tag != null && tag.length() > 0) {
			text = URLEncoder.encode(tag, "UTF-8") + "=" + URLEncoder.encode(text, "UTF-8");
		}
		return text.getBytes("UTF-8");
	}

	/** The content type that goes with toBytes(tag). */
	String contentType(String tag) {
		if (tag != null && tag.length() > 0) {
			return "application/x-www-form-urlencoded; charset=UTF-8";
		}
		return "text/plain; charset=UTF-8";
	}
}
