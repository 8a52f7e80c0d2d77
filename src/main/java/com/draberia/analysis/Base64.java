package com.draberia.analysis;

/**
 * Base64 text of bytes (standard alphabet, with padding, on one line) for the log upload and the
 * photo uploads.
 */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
