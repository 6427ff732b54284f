package com.evsaro.plugin.bo;

/**
 * A cookie as a URL-fetch plugin hands it over: name and value.
 */
public class HttpCookieBo {
	private final String name;
	private final String value;

	public HttpCookieBo(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
