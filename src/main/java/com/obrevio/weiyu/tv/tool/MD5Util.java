/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 uppercase hex digits, two per byte.
 */
package com.obrevio.weiyu.tv.tool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as hex text. */
public class MD5Util {
	public static String getMD5String(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this case is treated as an internal error.
			throw new IllegalStateException(e);
		}
	}
}
