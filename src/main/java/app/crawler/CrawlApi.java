package app.crawler;

/**
 * The crawl API: test crawls, page fetches and pings, and crawl requests
 * stored for the crawl queue.
 */
public interface CrawlApi extends UserSession {
	void logMessage(String message);

	void crawlSite(CrawlRequest2 crawlRequest);

	void storeCrawlData(CrawlRequest2 crawlRequest);

	CrawlCallback crawlByRules(String formJson, String url, String rulesId);

	CrawlCallback pingUrl(String url, RequestConfig config);

	CrawlCallback crawlPages(String formJson, String url);

	CrawlCallback fetchPageContent(String formJson, String url);
}
