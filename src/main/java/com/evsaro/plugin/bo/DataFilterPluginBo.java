package com.evsaro.plugin.bo;

import java.util.Map;

/**
 * What a data-filter plugin filters: the value, the plugin's properties and
 * the caller's own parameters.
 */
public class DataFilterPluginBo {
	private final Map<String, String> properties;
	private final String data;
	private final Map<String, String> custom;

	public DataFilterPluginBo(Map<String, String> properties, String data, Map<String, String> custom) {
		this.properties = properties;
		this.data = data;
		this.custom = custom;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public String getData() {
		return data;
	}

	public Map<String, String> getCustom() {
		return custom;
	}
}
