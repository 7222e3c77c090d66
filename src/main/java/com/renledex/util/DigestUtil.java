/*
 * Hashes text, encoded as UTF-8, with MD5.
 */
package com.renledex.util;

import java.security.MessageDigest;

public class DigestUtil {

	/** MD5，小写十六进制 */
	public static String digest(String content) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
