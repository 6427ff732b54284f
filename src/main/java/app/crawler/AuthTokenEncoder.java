/*
 * MD5 of a text's UTF-8 bytes, written as 32 lowercase hex digits.
 */
package app.crawler;

import java.security.MessageDigest;

/**
 * The MD5 digest of a text, in hex.
 */
public class AuthTokenEncoder {

	public static String encode(String text) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// The mask keeps a negative byte in 0-255, so each byte gives exactly two digits; for
			// example, -1 gives ff.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
