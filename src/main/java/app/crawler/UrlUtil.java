/*
 * Fetches a URL over HttpURLConnection and returns its decoded body in a CrawlResult. fetch
 * repeats fetchOnce until one attempt succeeds. Each attempt opens a fresh connection, reads the
 * whole body into memory and disconnects.
 */
package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Fetches pages over HTTP.
 */
public class UrlUtil {

	/**
	 * Sends the request with its method, proxy and timeouts, trying up to its
	 * retry count; the body is read in the request's charset, else UTF-8.
	 */
	public static CrawlResult fetch(HttpRequest request) throws IOException {
		IOException failure = null;
		// Math.max makes one attempt even when the retry count is 0 or negative. A retry count of
		// 3 gives up to three attempts.
		for (int i = 0; i < Math.max(1, request.getRetryCount()); i++) {
			try {
				return fetchOnce(request);
			} catch (IOException e) {
				failure = e;
			}
		}
		// Only the last attempt's IOException is thrown, and the earlier ones are dropped.
		throw failure;
	}

	private static CrawlResult fetchOnce(HttpRequest request) throws IOException {
		Proxy proxy = request.getProxy() == null ? Proxy.NO_PROXY : request.getProxy();
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection(proxy);
		try {
			connection.setRequestMethod(request.getFetcher().getMethod());
			connection.setConnectTimeout(request.getConnectTimeout());
			connection.setReadTimeout(request.getReadTimeout());
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			CrawlResult result = new CrawlResult();
			// An unknown charset name makes toString throw UnsupportedEncodingException, which is
			// an IOException, so fetch retries that case too.
			result.setContent(body.toString(request.getCharset() == null ? "UTF-8" : request.getCharset()));
			return result;
		} finally {
			connection.disconnect();
		}
	}
}
