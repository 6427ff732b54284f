package app.crawler;

import java.util.List;

/**
 * What to crawl and how (the JSON form of a test crawl): the page URL, its
 * extraction rules, the request settings, the site, and the key the fetched
 * page is cached under.
 */
public class CrawlConfig {
	private String url;
	private List<ResultTemplate> rules;
	private RequestConfig requestConfig;
	private Long siteId;
	private String cacheKey;
	private String rootKey;
	private FetchRequest plugin;

	public String getUrl() {
		return url;
	}

	public List<ResultTemplate> getRules() {
		return rules;
	}

	public RequestConfig getRequestConfig() {
		return requestConfig;
	}

	public void setRequestConfig(RequestConfig requestConfig) {
		this.requestConfig = requestConfig;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	/** The key of the first field whose empty value stopped an extraction. */
	public String getRootKey() {
		return rootKey;
	}

	public void setRootKey(String rootKey) {
		this.rootKey = rootKey;
	}

	/** The URL-fetch plugin that fetches the page, if any. */
	public FetchRequest getPlugin() {
		return plugin;
	}

	public void setPlugin(FetchRequest plugin) {
		this.plugin = plugin;
	}
}
