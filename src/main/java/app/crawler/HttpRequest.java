/*
 * Holds everything needed to send one HTTP request: URL, body, form and query parameters, headers,
 * cookies, proxy, charset, content type, timeouts and a retry count. Setters store what they are
 * given as is, so maps and lists stay shared with the caller; only setReadTimeout rescales its
 * input. The request method falls back to the fetcher given to the constructor.
 */
package app.crawler;

import java.net.HttpCookie;
import java.net.Proxy;
import java.util.List;
import java.util.Map;

public class HttpRequest {

	private String url;
	private String requestBody;
	private String contentType;
	/**
	 * Each name maps to an array, so one parameter can carry several values.
	 */
	private Map<String, String[]> postParams;
	private String charset;
	private Map<String, String> headers;
	private List<HttpCookie> cookies;
	private Map<String, String[]> queryParams;
	private Proxy proxy;
	/**
	 * These defaults apply until a setter replaces them.
	 */
	private int connectTimeout = 15000;
	private int readTimeout = 40000;
	private int retryCount = 15;
	private HttpFetcher fetcher;
	private String method;
	
	/**
	 * The fetcher supplies the method whenever none is set on this request.
	 */
	public HttpRequest(HttpFetcher fetcher){
		this.fetcher = fetcher;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getRequestBody() {
		return requestBody;
	}
	public void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}
	public Map<String, String[]> getPostParams() {
		return postParams;
	}
	public void setPostParams(Map<String, String[]> postParams) {
		this.postParams = postParams;
	}
	public String getCharset() {
		return charset;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}
	public Map<String, String> getHeaders() {
		return headers;
	}
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
	public List<HttpCookie> getCookies() {
		return cookies;
	}
	public void setCookies(List<HttpCookie> cookies) {
		this.cookies = cookies;
	}	
	public int getConnectTimeout() {
		return connectTimeout;
	}
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	public int getReadTimeout() {
		return readTimeout;
	}
	public void setReadTimeout(int readTimeout) {
		// Stores the argument times 1000, so passing 40 gives 40000, the same as the default;
		// getReadTimeout returns the stored product.
		this.readTimeout = readTimeout*1000;
	}
	public int getRetryCount() {
		return retryCount;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public Map<String, String[]> getQueryParams() {
		return queryParams;
	}
	public void setQueryParams(Map<String, String[]> queryParams) {
		this.queryParams = queryParams;
	}
	public Proxy getProxy() {
		return proxy;
	}
	public void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}

	public HttpFetcher getFetcher() {
		return fetcher;
	}

	public void setFetcher(HttpFetcher fetcher) {
		this.fetcher = fetcher;
	}

	/** The method to send with: its own, else its fetcher's. */
	public String getMethod() {
		// With no method set, the fetcher must be non-null, or this throws NullPointerException.
		return method == null ? fetcher.getMethod() : method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
