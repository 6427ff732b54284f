package app.crawler;

/**
 * The session a crawl runs in: whose it is, where its output goes and the
 * proxy it uses.
 */
public interface UserSession {
	String getOwnerType();

	String getOutputPath();

	String getProxyInfo();
}
