package app.crawler;

/**
 * Sets up a RequestBuilder before its client is built.
 */
public interface RequestCustomizer {

	void customize(RequestBuilder builder);
}
