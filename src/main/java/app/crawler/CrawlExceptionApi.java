package app.crawler;

/**
 * The crawl exceptions (URLs whose fetch failed), for the API: count and
 * list them, and crawl one again.
 */
public interface CrawlExceptionApi {
	Integer countExceptions(Long urlId);

	boolean recordException(Long urlId);

	String findExceptionsJson(Long siteId, String seedUrl, Integer pageNumber, Integer pageSize);

	String retryCrawl(Long id);
}
