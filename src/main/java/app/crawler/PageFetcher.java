/*
 * Fetches one URL and returns its content as a CrawlResult, checking and filling the HTML page
 * cache around the request. Settings from the per-call request configuration override the
 * context's fetch defaults. A fully configured fetch plugin takes precedence over the HTTP client.
 * Each fetch that is not served from the cache bumps the spider URL counter. Results with
 * non-empty content are cached under the call's key, or else under the configuration's key.
 */
package app.crawler;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageFetcher implements PageFetchApi {
	private AppContext context;

	public PageFetcher(AppContext context) {
		this.context = context;
	}

	@Override
	public CrawlResult fetch(CrawlConfig config, String url, boolean withParseHtml, String cacheKey,
			String postData) throws IOException {
		CrawlResult result;
		// The cache is read only when parsing is wanted and a key is given; a hit skips the
		// request, the counter and the user-agent stamp.
		if (withParseHtml && cacheKey != null) {
			result = context.getHtmlCacheService().getPage(cacheKey);
			if (result != null) {
				return result;
			}
		}
		List<String> cookies = null;
		String method = context.getFetchConfig().getMethod();
		String userAgent = context.getFetchConfig().getUserAgent();
		Map<String, String> headers = null;
		String contentType = null;
		String charset = null;
		RequestConfig requestConfig = config.getRequestConfig();
		if (requestConfig != null) {
			// A blank content type is treated as unset, so it stays null.
			if (requestConfig.getContentType() != null && !"".equals(requestConfig.getContentType().trim())) {
				contentType = requestConfig.getContentType();
			}
		}
		result = new CrawlResult();
		result.setContentType(contentType);
		if (requestConfig != null) {
			headers = requestConfig.getRequestHeaders();
			userAgent = requestConfig.getUserAgent() != null ? requestConfig.getUserAgent() : userAgent;
			method = requestConfig.getMethod() != null ? requestConfig.getMethod() : method;
			cookies = requestConfig.getCookies();
			charset = requestConfig.getEncoding();
		}
		String pluginId = context.getPropertyStore()
				.findValue("system.property.urlfetchPluginId");
		if (pluginId != null && !"".equals(pluginId)) {
			// Long.valueOf throws NumberFormatException if the stored id is not numeric.
			FetchRequest plugin = context.getPluginService().findPluginDetail(Long.valueOf(pluginId));
			config.setPlugin(plugin);
		}
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		if (userAgent != null && !"".equals(userAgent)) {
			// The effective agent, with the configuration's value taking priority, becomes a
			// header only when it is non-empty.
			headers.put("User-Agent", userAgent);
		}
		List<HttpCookie> httpCookies = null;
		if (cookies != null && (!cookies.isEmpty())) {
			httpCookies = CookieListUtil.toCookies(cookies);
		}
		HttpRequest httpRequest = new HttpRequest(HttpFetcher.getDefaults());
		httpRequest.setContentType(contentType);
		httpRequest.setUrl(url);
		httpRequest.setHeaders(headers);
		httpRequest.setCookies(httpCookies);
		httpRequest.setRetryCount(context.getRetryCount());
		httpRequest.setReadTimeout(context.getReadTimeout());
		httpRequest.setProxy(context.getProxy());
		httpRequest.setCharset(charset);
		httpRequest.setRequestBody(postData);
		// Use the plain HTTP client unless a fully configured fetch plugin is set
		if (config.getPlugin() != null && config.getPlugin().getClassName() != null
				&& config.getPlugin().getPluginUrl() != null) {
			// This branch fills the pre-built result in place, so it keeps the content type set
			// above; the HTTP branches replace result with the client's own object.
			config.getPlugin().setHeaders(headers);
			context.getPluginFetcher().fetch(result, config.getPlugin(), url, null,
					cookies == null ? null : CookieListUtil.toMap(cookies), postData, charset, null);
		} else if (HttpConstants.Method.POST.name().equalsIgnoreCase(method)) {
			result = context.getHttpClient().post(httpRequest);
		} else if (HttpConstants.Method.GET.name().equalsIgnoreCase(method)) {
			result = context.getHttpClient().get(httpRequest);
		} else {
			// Methods other than GET and POST are passed by name to the generic send.
			httpRequest.setMethod(method);
			result = context.getHttpClient().send(httpRequest);
		}
		context.getCacheStore().addCount(1, CrawlMetric.SPIDER_URL_COUNT.name(), null);
		if (result.getContent() != null && !"".equals(result.getContent())) {
			// The requested URL is filled in only when the response did not record one.
			result.setUrl(result.getUrl() == null ? url : result.getUrl());
			String storeKey = cacheKey != null ? cacheKey : config.getCacheKey();
			if (storeKey != null) {
				context.getHtmlCacheService().putPage(storeKey, result);
			}
		}
		result.setUserAgent(userAgent);
		return result;
	}
}
