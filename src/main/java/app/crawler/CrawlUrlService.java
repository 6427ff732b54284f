package app.crawler;

/**
 * The crawl URLs of a site, for the API: list and count them, delete or
 * reset some, and crawl one now.
 */
public interface CrawlUrlService {
	String listCrawlUrlsJson(Long siteId, String keywords, String status, Integer pageNo, Integer pageSize);

	Integer countCrawlUrls(Long siteId, String keywords, String status);

	boolean removeCrawlUrlsBySite(Long siteId);

	boolean enqueueCrawlUrl(Long siteId);

	boolean clearUrlCache(Long siteId);

	boolean deleteCrawlUrls(Long siteId, Long[] ids);

	boolean resetCrawlUrls(Long siteId, Long[] ids);

	String runUrlCrawlTask(Long siteId, Long crawlUrlId, String url);
}
