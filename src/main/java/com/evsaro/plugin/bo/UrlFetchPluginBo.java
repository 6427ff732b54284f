package com.evsaro.plugin.bo;

import java.util.List;
import java.util.Map;

/**
 * What a URL-fetch plugin is to fetch: the URL, its referer, the request
 * headers and cookies, the cookies of earlier responses, the body to post
 * (null: a GET) and the charset of the page.
 */
public class UrlFetchPluginBo {
	private final Map<String, String> headers;
	private final Map<String, String> cookies;
	private final String url;
	private final String referer;
	private final List<HttpCookieBo> historyCookies;
	private final String postData;
	private final String charset;

	public UrlFetchPluginBo(Map<String, String> headers, Map<String, String> cookies, String url, String referer,
			List<HttpCookieBo> historyCookies, String postData, String charset) {
		this.headers = headers;
		this.cookies = cookies;
		this.url = url;
		this.referer = referer;
		this.historyCookies = historyCookies;
		this.postData = postData;
		this.charset = charset;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Map<String, String> getCookies() {
		return cookies;
	}

	public String getUrl() {
		return url;
	}

	public String getReferer() {
		return referer;
	}

	public List<HttpCookieBo> getHistoryCookies() {
		return historyCookies;
	}

	public String getPostData() {
		return postData;
	}

	public String getCharset() {
		return charset;
	}
}
