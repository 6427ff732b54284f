package app.crawler;

/**
 * The ways of sending an HttpRequest.
 */
public class HttpConfigs {
	private static final HttpFetcher GET = new HttpFetcher("GET");

	/** A plain GET. */
	public static HttpFetcher getDefault() {
		return GET;
	}
}
