package app.crawler;

import java.util.List;
import java.util.Map;

/**
 * The answer of a test crawl, fetch or ping: the text (extracted values,
 * page body or status), the times taken, and the page's URL, charset,
 * headers, cookies and links.
 */
public class CrawlCallback {
	private String content;
	private Long elapsedTime;
	private int statusCode;
	private int status;
	private long fetchTime;
	private long parseTime;
	private String url;
	private String charset;
	private Map<String, String> headers;
	private String cookies;
	private List<String> links;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** In milliseconds. */
	public Long getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(Long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	/** The HTTP status of a ping; 0 when the URL could not be reached. */
	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** In milliseconds. */
	public long getFetchTime() {
		return fetchTime;
	}

	public void setFetchTime(long fetchTime) {
		this.fetchTime = fetchTime;
	}

	/** In milliseconds. */
	public long getParseTime() {
		return parseTime;
	}

	public void setParseTime(long parseTime) {
		this.parseTime = parseTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getCookies() {
		return cookies;
	}

	public void setCookies(String cookies) {
		this.cookies = cookies;
	}

	public List<String> getLinks() {
		return links;
	}

	public void setLinks(List<String> links) {
		this.links = links;
	}
}
