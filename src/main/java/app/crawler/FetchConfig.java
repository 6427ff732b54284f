package app.crawler;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * The fetch settings, read from the system settings each time: user agent,
 * read timeout, retries and proxy. A page's own request definition
 * (RequestConfig) overrides the user agent and method.
 */
public class FetchConfig {
	public static final String USER_AGENT = "system.property.userAgent";
	public static final String READ_TIMEOUT = "system.property.readTimeout";
	public static final String RETRY_COUNT = "system.property.retryCount";
	public static final String PROXY_HOST = "system.property.proxyHost";
	public static final String PROXY_PORT = "system.property.proxyPort";

	private static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (compatible; crawler)";

	private final PropertyStore settings;

	public FetchConfig(PropertyStore settings) {
		this.settings = settings;
	}

	public String getMethod() {
		return HttpConstants.Method.GET.name();
	}

	public String getUserAgent() {
		String value = settings.findValue(USER_AGENT);
		return value == null || "".equals(value) ? DEFAULT_USER_AGENT : value;
	}

	/** In seconds. */
	public int getReadTimeout() {
		return intValue(READ_TIMEOUT, 40);
	}

	public int getRetryCount() {
		return intValue(RETRY_COUNT, 3);
	}

	/** The HTTP proxy of the settings, else none. */
	public Proxy getProxy() {
		String host = settings.findValue(PROXY_HOST);
		if (host == null || "".equals(host)) {
			return Proxy.NO_PROXY;
		}
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, intValue(PROXY_PORT, 80)));
	}

	private int intValue(String name, int defaultValue) {
		String value = settings.findValue(name);
		return value == null || "".equals(value) ? defaultValue : Integer.parseInt(value.trim());
	}
}
