package app.crawler;

/**
 * The crawl status of a crawl URL (Crawler_CrawlUrlTable.status), as a
 * spider's result names it: to be crawled, to be crawled again, crawled,
 * or its rules failed.
 */
public final class CrawlStatus {
	public static final int STATUS_NEW = 0;
	public static final int STATUS_UPDATE = 1;
	public static final int STATUS_FETCH = 2;
	public static final int STATUS_RULE_ERROR = 3;

	private CrawlStatus() {
	}
}
