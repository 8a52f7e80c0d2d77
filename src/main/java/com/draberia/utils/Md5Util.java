/*
 * Hashes text with MD5 and writes the 16-byte digest as 32 uppercase hex characters, the high half
 * of each byte first and then the low half.
 */
package com.draberia.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具类
 */
public class Md5Util {

	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * 返回字符串（UTF-8）的MD5摘要，32位大写十六进制；null按空串处理
	 */
	public String getMD5ofStr(String inbuf) {
		if (inbuf == null) {
			inbuf = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(inbuf.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// The mask undoes sign extension: byte 0xF3 is -13, and -13 >> 4 is -1, which
				// masked to 0x0F picks 'F'.
				sb.append(HEX[(b >> 4) & 0x0F]);
				sb.append(HEX[b & 0x0F]);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
