package app.crawler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * A fetched page: its final URL, body, content type and charset, response
 * headers and cookies, and the user agent it was fetched with.
 */
public class CrawlResult {
	private String url;
	private String content;
	private String contentType;
	private String encoding;
	private String userAgent;
	private Map<String, String> headers;
	private String cookies;
	private String error;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/** The response headers, several values of one name joined by ", ". */
	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	/** The cookies the response set, as "name=value; name=value". */
	public String getCookies() {
		return cookies;
	}

	public void setCookies(String cookies) {
		this.cookies = cookies;
	}

	/** The URLs a URL-fetch plugin could not fetch, with what to do about them. */
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/** The absolute URLs of the page's links. */
	public List<String> getLinks() {
		List<String> links = new ArrayList<String>();
		if (content != null) {
			for (Element link : Jsoup.parse(content, url == null ? "" : url).select("a[href]")) {
				links.add(link.absUrl("href"));
			}
		}
		return links;
	}
}
