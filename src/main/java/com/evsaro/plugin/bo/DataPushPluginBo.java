package com.evsaro.plugin.bo;

import java.util.Map;

/**
 * What a data-push plugin deploys: the plugin's properties, the data, its
 * content type, the timeout in ms, and the request headers and parameters
 * of the deploy rule.
 */
public class DataPushPluginBo {
	private final Map<String, String> properties;
	private final String data;
	private final String contentType;
	private final Integer timeout;
	private final Map<String, String> headers;
	private final Map<String, String[]> params;

	public DataPushPluginBo(Map<String, String> properties, String data, String contentType, Integer timeout,
			Map<String, String> headers, Map<String, String[]> params) {
		this.properties = properties;
		this.data = data;
		this.contentType = contentType;
		this.timeout = timeout;
		this.headers = headers;
		this.params = params;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public String getData() {
		return data;
	}

	public String getContentType() {
		return contentType;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Map<String, String[]> getParams() {
		return params;
	}
}
