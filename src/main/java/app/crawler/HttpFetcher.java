package app.crawler;

/**
 * How a request is sent when it names no method of its own.
 */
public class HttpFetcher {
	private final String method;

	public HttpFetcher(String method) {
		this.method = method;
	}

	/** The default: GET. */
	public static HttpFetcher getDefaults() {
		return new HttpFetcher(HttpConstants.Method.GET.name());
	}

	public String getMethod() {
		return method;
	}
}
