package com.evsaro.common.datastore;

import java.io.Serializable;

/**
 * A long string value, stored serialized.
 */
public final class Text implements Serializable {
	private static final long serialVersionUID = 1L;

	private String value;

	/** A value read over JSON-RPC: set below. */
	public Text() {
	}

	public Text(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
