package app.crawler;

import java.net.MalformedURLException;
import java.net.Proxy;
import java.util.Collections;
import java.util.Map;

/**
 * Builds a client of a remote service at a URL (RemoteProxy, Hessian over
 * HTTP) with the request's timeouts (milliseconds) and headers. The
 * Hessian client sends its calls uncompressed, whatever gzip asks.
 */
public class RequestBuilder {
	private RequestCustomizer customizer;
	/**
	 * Both timeouts stay 0 unless set.
	 */
	private long connectTimeout;
	private long readTimeout;
	private Boolean gzip;
	private Map<String, String> headers;

	public void setCustomizer(RequestCustomizer customizer) {
		this.customizer = customizer;
	}

	public void setConnectTimeout(long connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setReadTimeout(long readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setGzip(Boolean gzip) {
		this.gzip = gzip;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	/** A client of the service type at url, once the customizer, if any, has set up this builder. */
	public <T> T execute(Class<T> type, String url) throws MalformedURLException {
		// Runs on every execute, after the setters, so it can override any value they set.
		if (customizer != null) {
			customizer.customize(this);
		}
		// Connects directly (NO_PROXY); a null header map is sent as no headers.
		return RemoteProxy.create(type, url, Proxy.NO_PROXY,
				headers == null ? Collections.<String, String>emptyMap() : headers, connectTimeout, readTimeout);
	}
}
