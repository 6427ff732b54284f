package app.crawler;

import com.evsaro.crawler.model.Crawler_SiteTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Crawls single pages for the crawl API and the source view: fetches a page,
 * then runs extraction rules over it.
 */
public class UrlCrawler {
	private final AppContext context;

	public UrlCrawler(AppContext context) {
		this.context = context;
	}

	/**
	 * Runs the config's rules (the one whose id is rulesId, or all when it is
	 * empty) over the page at url, else at the config's URL. The page is
	 * served from the HTML cache when the config names a cache key. The
	 * callback gets a "Data:[name>value]" line per data field of each item,
	 * the page's URL, and the fetch and parse times.
	 */
	public void crawlWithRules(CrawlConfig config, String url, String rulesId, CrawlCallback callback)
			throws IOException {
		String pageUrl = url == null || "".equals(url) ? config.getUrl() : url;
		long fetchStart = System.currentTimeMillis();
		CrawlResult page = context.getPageFetcher().fetch(config, pageUrl, true, config.getCacheKey(), null);
		callback.setFetchTime(System.currentTimeMillis() - fetchStart);
		long parseStart = System.currentTimeMillis();
		StringBuilder text = new StringBuilder();
		for (ResultTemplate rule : config.getRules()) {
			if (rulesId != null && !"".equals(rulesId) && !rulesId.equals(rule.getId())) {
				continue;
			}
			List<List<com.evsaro.crawler.bean.CrawlResult>> items = new ArrayList<List<com.evsaro.crawler.bean.CrawlResult>>();
			CrawlResultUtil.extract(rule, items, config, page, pageUrl);
			for (List<com.evsaro.crawler.bean.CrawlResult> item : items) {
				for (com.evsaro.crawler.bean.CrawlResult field : item) {
					if ("2".equals(field.getType()) && !field.isHidden()) {
						text.append("Data:[").append(field.getName()).append('>').append(field.getValue()).append("]\r\n");
					}
				}
				text.append("----------------------------------------------------------------------\r\n");
			}
		}
		callback.setParseTime(System.currentTimeMillis() - parseStart);
		callback.setContent(text.toString());
		callback.setUrl(page.getUrl());
	}

	/**
	 * The page's source as the crawler fetches it with its site's HTTP request
	 * settings, its charset and the time taken; a failed fetch gives its
	 * error as the content. Pages are shown as served: their scripts are not
	 * run, whatever renderScripts asks.
	 */
	public CrawlCallback crawlUrl(Long siteId, String url, boolean renderScripts) {
		CrawlConfig config = new CrawlConfig();
		config.setSiteId(siteId);
		Crawler_SiteTable site = context.getSiteRepository().findById(siteId);
		if (site != null && site.getHttpRequestId() != null) {
			config.setRequestConfig(context.getRequestTableService().getRequestConfig(site.getHttpRequestId()));
		}
		CrawlCallback callback = new CrawlCallback();
		long start = System.currentTimeMillis();
		try {
			CrawlResult page = context.getPageFetcher().fetch(config, url, false, null, null);
			callback.setContent(page.getContent());
			callback.setCharset(page.getEncoding());
		} catch (IOException e) {
			callback.setContent(MessageBundle.getMessage("crawl.url.exception", url) + "\r\n" + e);
		}
		callback.setElapsedTime(System.currentTimeMillis() - start);
		return callback;
	}
}
