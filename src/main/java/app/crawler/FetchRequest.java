package app.crawler;

import java.util.Map;

/**
 * A plugin as the program loads and calls it: its class, the URL of its jar
 * (under a plugin/ path), the jars to load (paths from the address before
 * plugin/), its parameters and name; the key its loaded instances are kept
 * under (its id), and the headers of the request it is to fetch.
 */
public class FetchRequest {
	private String name;
	private String className;
	private String pluginUrl;
	private String[] jars;
	private Map<String, String> params;
	private Long cacheKey;
	private Map<String, String> headers;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getPluginUrl() {
		return pluginUrl;
	}

	public void setPluginUrl(String pluginUrl) {
		this.pluginUrl = pluginUrl;
	}

	public String[] getJars() {
		return jars;
	}

	public void setJars(String[] jars) {
		this.jars = jars;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Long getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(Long cacheKey) {
		this.cacheKey = cacheKey;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
}
