package app.crawler;

/**
 * How an HttpRequest is sent: its HTTP method.
 */
public class HttpFetcher {
	private final String method;

	public HttpFetcher(String method) {
		this.method = method;
	}

	public String getMethod() {
		return method;
	}
}
