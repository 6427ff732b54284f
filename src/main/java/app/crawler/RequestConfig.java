/*
 * Plain holder of one request definition's settings, each null until set; the map and list setters
 * keep the caller's own objects, so later changes to them show through.
 */
package app.crawler;

import java.util.List;
import java.util.Map;

/**
 * The settings of one HTTP request definition, its headers parsed into a map.
 */
public class RequestConfig {
	private Long id;
	private String name;
	private String userAgent;
	private String method;
	private String encoding;
	/**
	 * Kept as given; no unit or default is applied here.
	 */
	private Integer timeout;
	/**
	 * Header name to value; a name can appear only once, so repeated headers keep one value.
	 */
	private Map<String, String> requestHeaders;
	private String uuid;
	private String contentType;
	private List<String> cookies;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public Map<String, String> getRequestHeaders() {
		return requestHeaders;
	}

	public void setRequestHeaders(Map<String, String> requestHeaders) {
		this.requestHeaders = requestHeaders;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/** The cookies to send, each "name=value". */
	public List<String> getCookies() {
		return cookies;
	}

	public void setCookies(List<String> cookies) {
		this.cookies = cookies;
	}
}
