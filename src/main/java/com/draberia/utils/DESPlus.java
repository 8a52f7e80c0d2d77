/*
 * Encrypts strings with DES under a key built from a constant in this class. The constructor
 * derives the key and sets up one cipher, and encrypt runs the text's UTF-8 bytes through it and
 * returns them as uppercase hex.
 */
package com.draberia.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密工具类（DES/ECB/PKCS5Padding），密钥为本类中的固定字符串，密文以大写十六进制字符串返回。
 */
public class DESPlus {

	private static final String DEFAULT_KEY = "draberia";

	/**
	 * Set up once per instance and reused by every encrypt call, so one instance should not be
	 * shared across threads without locking.
	 */
	private Cipher encryptCipher;

	public DESPlus() throws Exception {
		DESKeySpec spec = new DESKeySpec(toKeyBytes(DEFAULT_KEY));
		Key key = SecretKeyFactory.getInstance("DES").generateSecret(spec);
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);
	}

	/**
	 * 加密字符串（UTF-8）
	 */
	public String encrypt(String strIn) throws Exception {
		byte[] out = encryptCipher.doFinal(strIn.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder(out.length * 2);
		for (byte b : out) {
			String h = Integer.toHexString(b & 0xFF).toUpperCase();
			// toHexString drops a leading zero, so byte 0x0A gives "A" and needs a '0' in front to
			// stay two characters.
			if (h.length() < 2) {
				sb.append('0');
			}
			sb.append(h);
		}
		return sb.toString();
	}

	/**
	 * DES needs an 8-byte key: a shorter key is padded with zeros, a longer one cut.
	 */
	private static byte[] toKeyBytes(String strKey) throws Exception {
		byte[] src = strKey.getBytes("UTF-8");
		byte[] key = new byte[8];
		System.arraycopy(src, 0, key, 0, Math.min(src.length, key.length));
		return key;
	}
}
