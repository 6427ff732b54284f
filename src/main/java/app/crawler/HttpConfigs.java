package app.crawler;

/**
 * The ways of sending an HttpRequest.
 */
public class HttpConfigs {
	private static final HttpFetcher GET = new HttpFetcher("GET");
	private static final HttpFetcher POST = new HttpFetcher("POST");

	/** A plain GET. */
	public static HttpFetcher getDefault() {
		return GET;
	}

	/** A POST of the request's form or body. */
	public static HttpFetcher post() {
		return POST;
	}
}
