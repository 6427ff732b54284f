package app.crawler;

import java.nio.charset.Charset;

/**
 * Hashes of strings: FNV1_64_HASH is the 64-bit FNV-1 hash of the string's
 * UTF-8 bytes, under which URLs are looked up.
 */
public enum HashUtils {
	FNV1_64_HASH;

	private static final long OFFSET_BASIS = 0xcbf29ce484222325L;
	private static final long PRIME = 0x100000001b3L;
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public Long hash(String value) {
		long hash = OFFSET_BASIS;
		for (byte b : value.getBytes(UTF_8)) {
			hash *= PRIME;
			hash ^= b & 0xff;
		}
		return hash;
	}
}
