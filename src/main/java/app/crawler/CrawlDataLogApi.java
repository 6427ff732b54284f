/*
 * Operations on the crawl-run log rows. A row can be fetched by id, created for a site, task and
 * queue, saved, finished, or counted while running. Rows can also be listed by site, finished or
 * unfinished, a page at a time from an offset.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlDataLogTable;

import java.util.Date;
import java.util.List;

/**
 * The logs of the sites' crawl runs (Crawler_CrawlDataLogTable).
 */
public interface CrawlDataLogApi {

	Crawler_CrawlDataLogTable getById(Long id);

	void removeLog(Long id);

	void finishWithDelay(Long id);

	void finish(Long id, Date finishedOn);

	Long create(Long siteId, String taskName, String queueName);

	Long save(Crawler_CrawlDataLogTable bo);

	int countRunning(Long siteId, String taskName);

	List<Crawler_CrawlDataLogTable> listBySite(Long siteId, int offset, Integer limit);

	List<Crawler_CrawlDataLogTable> listFinished(Long siteId, int offset, Integer limit);

	void updateStatus2(Long id, int status);

	List<Crawler_CrawlDataLogTable> listUnfinished(int offset, Integer limit);
}
