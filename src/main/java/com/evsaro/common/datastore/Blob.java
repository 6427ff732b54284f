/*
 * Wraps a byte array as a Serializable value; the array is held and returned as given, not copied.
 */
package com.evsaro.common.datastore;

import java.io.Serializable;

/**
 * A block of bytes, stored serialized.
 */
public final class Blob implements Serializable {
	private static final long serialVersionUID = 1L;

	private byte[] bytes;

	public Blob(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
