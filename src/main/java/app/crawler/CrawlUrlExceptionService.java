package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlUrlExceptionTable;

import java.util.List;

/**
 * The crawl exceptions in the store: one row per URL whose fetch failed.
 */
public interface CrawlUrlExceptionService {
	Crawler_CrawlUrlExceptionTable findById(Long id);

	List<Crawler_CrawlUrlExceptionTable> queryPage(Long siteId, String crawlUrl, Integer start, Integer size);

	boolean addIfAbsent(Long crawlDataLogId, Long originalUrlId, String originalUrl, String crawlUrl, Integer pageTimes,
			Long siteId);

	int deleteByUrl(Long siteId, String crawlUrl);
}
