/*
 * Sends one HTTP request described by an HttpRequest and turns the response into a CrawlResult.
 * get, post and send only choose the method. execute repeats attempts; open performs one exchange
 * with its own connection, and readHeaders and formBody are its helpers.
 */
package app.crawler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends HTTP requests through HttpURLConnection: the request's headers,
 * cookies, proxy and timeouts, a form or body for POST, and as many retries
 * as the request allows when the connection fails.
 */
public class HttpClient {
	private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

	public CrawlResult get(HttpRequest request) throws IOException {
		return execute(request, HttpConstants.Method.GET.name());
	}

	public CrawlResult post(HttpRequest request) throws IOException {
		return execute(request, HttpConstants.Method.POST.name());
	}

	/** Sends the request with its own method. */
	public CrawlResult send(HttpRequest request) throws IOException {
		return execute(request, request.getMethod());
	}

	private CrawlResult execute(HttpRequest request, String method) throws IOException {
		// One try plus getRetryCount() retries, with no pause between them: a count of 3 gives up
		// to 4 attempts, and 0 gives one. The last failure is rethrown.
		for (int attempt = 0;; attempt++) {
			try {
				return open(request, method);
			} catch (FileNotFoundException | MalformedURLException e) {
				throw e;
			} catch (IOException e) {
				if (attempt >= request.getRetryCount()) {
					throw e;
				}
			}
		}
	}

	private CrawlResult open(HttpRequest request, String method) throws IOException {
		String charset = request.getCharset() == null ? "UTF-8" : request.getCharset();
		// An explicit body wins over the form; an empty form gives "" rather than null.
		String body = request.getRequestBody() == null ? formBody(request.getPostParams(), charset)
				: request.getRequestBody();
		String url = request.getUrl();
		if (body != null && body.length() > 0 && !HttpConstants.Method.POST.name().equals(method)) {
			// other methods than POST send the form in the query string
			url += (url.indexOf('?') < 0 ? "?" : "&") + body;
		}
		URLConnection opened = new URL(url)
				.openConnection(request.getProxy() == null ? Proxy.NO_PROXY : request.getProxy());
		// Schemes such as file: give no HttpURLConnection; this exception also keeps them out of
		// the retries.
		if (!(opened instanceof HttpURLConnection)) {
			throw new MalformedURLException("Not an HTTP URL: " + request.getUrl());
		}
		HttpURLConnection connection = (HttpURLConnection) opened;
		try {
			connection.setRequestMethod(method);
			connection.setConnectTimeout(request.getConnectTimeout());
			connection.setReadTimeout(request.getReadTimeout());
			if (request.getHeaders() != null) {
				for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// Set after the headers, so these cookies replace any Cookie header the request gave.
			// They are joined as "a=1; b=2".
			if (request.getCookies() != null) {
				StringBuilder cookies = new StringBuilder();
				for (HttpCookie cookie : request.getCookies()) {
					cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.getName()).append('=')
							.append(cookie.getValue());
				}
				HttpUtil.addCookies(connection, cookies.toString());
			}
			// A POST with an empty body still opens the output and sends zero bytes.
			if (body != null && HttpConstants.Method.POST.name().equals(method)) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", request.getContentType() == null
						? "application/x-www-form-urlencoded" : request.getContentType());
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes(charset));
				out.close();
			}
			byte[] bytes = StreamUtils.readBytes(connection.getInputStream());
			CrawlResult result = new CrawlResult();
			result.setUrl(connection.getURL().toString());
			result.setContentType(connection.getContentType());
			// Only when the request named no charset: "text/html; charset=\"GBK\"" decodes the
			// body as GBK; without a match it stays UTF-8.
			if (request.getCharset() == null && connection.getContentType() != null) {
				Matcher matcher = CHARSET.matcher(connection.getContentType());
				if (matcher.find()) {
					charset = matcher.group(1);
				}
			}
			result.setEncoding(charset);
			result.setContent(new String(bytes, charset));
			readHeaders(connection, result);
			return result;
		} finally {
			connection.disconnect();
		}
	}

	private static void readHeaders(HttpURLConnection connection, CrawlResult result) {
		Map<String, String> headers = new HashMap<String, String>();
		StringBuilder cookies = new StringBuilder();
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The null key holds the status line, not a header.
			if (header.getKey() == null) {
				continue;
			}
			StringBuilder value = new StringBuilder();
			for (String v : header.getValue()) {
				value.append(value.length() > 0 ? ", " : "").append(v);
				// Each Set-Cookie value is cut down to name=value pairs: "a=1; Path=/" and "b=2"
				// give "a=1; b=2", ready to send back as a Cookie header.
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					for (HttpCookie cookie : HttpCookie.parse(v)) {
						cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.getName()).append('=')
								.append(cookie.getValue());
					}
				}
			}
			headers.put(header.getKey(), value.toString());
		}
		result.setHeaders(headers);
		result.setCookies(cookies.toString());
	}

	private static String formBody(Map<String, String[]> params, String charset) throws IOException {
		if (params == null) {
			return null;
		}
		StringBuilder body = new StringBuilder();
		// Each value becomes its own encoded pair: {q: ["a b", "c"]} gives "q=a+b&q=c". Keys with
		// a null array are left out.
		for (Map.Entry<String, String[]> param : params.entrySet()) {
			if (param.getValue() == null) {
				continue;
			}
			for (String value : param.getValue()) {
				body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), charset))
						.append('=').append(URLEncoder.encode(value, charset));
			}
		}
		return body.toString();
	}
}
